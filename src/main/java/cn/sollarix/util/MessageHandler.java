/*
 * Runs tasks on the thread of a given Looper: each message's obj is cast to HandlerMission and its
 * exec is called.
 */
package cn.sollarix.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 在指定Looper上执行HandlerMission消息的Handler
 */
public class MessageHandler extends Handler {

    // 定义任务的接口
    public interface HandlerMission {
        void exec();
    }

    public MessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a non-null HandlerMission, otherwise the cast or call throws.
        HandlerMission mission = (HandlerMission) (msg.obj);
        mission.exec();
    }

}

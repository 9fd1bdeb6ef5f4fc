package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.List;

/**
 * 添加联动事件
 */
public interface AddLinkageListener {
    /**
     * 添加联动结果的回调结果
     *
     * @param baseEvent               结果
     * @param addedConditions         成功添加的联动条件
     * @param addedOutputs            成功添加的被控联动输出
     * @param alreadyExitsConditions  已存在的联动条件
     * @param alreadyExitsOutputs     已存在的联动输出
     * @param addedShortUniKeys       成功添加的短联模式联动输入
     * @param alreadyExitsShortUniKey 已经存在的短联模式联动输入
     */
    void onResultReturn(BaseEvent baseEvent,
                        List<LinkageCondition> addedConditions,
                        List<LinkageOutput> addedOutputs,
                        List<LinkageCondition> alreadyExitsConditions,
                        List<LinkageOutput> alreadyExitsOutputs,
                        List<String> addedShortUniKeys,
                        List<String> alreadyExitsShortUniKey);
}

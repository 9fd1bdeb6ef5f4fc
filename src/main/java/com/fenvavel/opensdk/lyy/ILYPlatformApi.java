package com.fenvavel.opensdk.lyy;

/**
 * Both connect calls feed one stream, and StopConnectMedia ends whichever is active.
 */
public interface ILYPlatformApi {

    /**
     *
     * @param necSever 云端服务器
     * @param necPort 云端服务器端口
     * @param device_id 云端流唯一标识
     */

    void StartConnectPrivateMedia( String necSever, String necPort, int device_id);

    /**
     *
     * @param UID  公网唯一标识
     */
    void StartConnectPublicMedia(String UID);


    /**
     * 停止拉流
     */
    void StopConnectMedia();

    /**
     *  启动云服务：P2P｜云平台参数
     * @param username   账号
     * @param password   密码
     * @param Listener   SDK回调接口
     */
    void StartCloudService(String username, String password, LoginListener Listener);

    /**
     * 停止云服务
     */
    void StopCloudService();

    /**
     *  调用获取本地录像文件
     * @param mMediaPlayerPath 本地存储地址
     * @param recordName
     * @param width  录像分辨率宽
     * @param height 录像分辨率高
     * @param fps    帧率
     */
    void StartRecordMedia( String mMediaPlayerPath, String recordName, int width, int height, int fps);

    /**
     * 停止录像
     */
    void StopRecordMedia();

    /**
     * 设备本地录像在线拉流地址
     * @return
     */
    String GetRecordPlayPath(String resource);

    /**
     * 云端设备在线拉流地址
     * @param username
     * @return
     */
    String GetPlayPath(String username);
}

/*
 * Serializable holder for a device id, description, thumbnail string and integer status.
 */
package cn.sollarix.device.config.bean;

import java.io.Serializable;

/**
 * 公共字段
 */
public class FenvavelCam implements Serializable {
	public String deviceid;
	public String description;
	public String thumbnail;
	public int status;
}

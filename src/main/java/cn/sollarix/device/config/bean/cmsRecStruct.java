/*
 * Start and end times of one recording, in seconds.
 */
package cn.sollarix.device.config.bean;

public  class cmsRecStruct
{
	public long rec_start_time;
	public long rec_end_time;

	// 时间减去8小时
	public cmsRecStruct(long st,long et){
		rec_start_time=st-60*60*8;
		rec_end_time=et-60*60*8;
	}
}

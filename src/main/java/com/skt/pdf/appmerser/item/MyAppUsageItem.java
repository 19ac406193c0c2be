/*
 * Plain record of one package's usage; count, time and date start as empty strings rather than
 * null.
 */
package com.skt.pdf.appmerser.item;

public class MyAppUsageItem {
	public String packageName;
	public String count;
	public String time;
	public String date;
	public int countRank;// 실행 횟수 순위
	public int timeRank;// 사용시간 순위
	public MyAppUsageItem() {
		packageName = "";
		count = "";
		time = "";
		date = "";
	}
}

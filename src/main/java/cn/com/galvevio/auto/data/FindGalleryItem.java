/*
 * Plain holder for five top and five bottom text values plus a price and an id. Values come only
 * from the constructor and are read through the ten info getters. Nothing here parses JSON.
 */
package cn.com.galvevio.auto.data;

public class FindGalleryItem{
	private String topInfo1;
	private String topInfo2;
	private String topInfo3;
	private String topInfo4;
	private String topInfo5;
	private String buttomInfo1;
	private String buttomInfo2;
	private String buttomInfo3;
	private String buttomInfo4;
	private String buttomInfo5;
	private String price;
	private String id;

	/**
	 * Leaves every field null.
	 */
	public FindGalleryItem() {
	}

	/**
	 * Sets all fields except id, which stays null under either constructor.
	 */
	public FindGalleryItem(String topInfo1, String topInfo2, String topInfo3,
			String topInfo4, String topInfo5, String buttomInfo1,
			String buttomInfo2, String buttomInfo3, String buttomInfo4,
			String buttomInfo5, String price) {
		this.topInfo1 = topInfo1;
		this.topInfo2 = topInfo2;
		this.topInfo3 = topInfo3;
		this.topInfo4 = topInfo4;
		this.topInfo5 = topInfo5;
		this.buttomInfo1 = buttomInfo1;
		this.buttomInfo2 = buttomInfo2;
		this.buttomInfo3 = buttomInfo3;
		this.buttomInfo4 = buttomInfo4;
		this.buttomInfo5 = buttomInfo5;
		this.price = price;
	}

	public String getTopInfo1() {
		return topInfo1;
	}

	public String getTopInfo2() {
		return topInfo2;
	}

	public String getTopInfo3() {
		return topInfo3;
	}

	public String getTopInfo4() {
		return topInfo4;
	}

	public String getTopInfo5() {
		return topInfo5;
	}

	public String getButtomInfo1() {
		return buttomInfo1;
	}

	public String getButtomInfo2() {
		return buttomInfo2;
	}

	public String getButtomInfo3() {
		return buttomInfo3;
	}

	public String getButtomInfo4() {
		return buttomInfo4;
	}

	public String getButtomInfo5() {
		return buttomInfo5;
	}
}

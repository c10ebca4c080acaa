/*
 * Holds the details of one video as a mutable bean. Every field is private and has one plain
 * getter and one plain setter, and neither checks nor converts the value. Nearly every value is
 * kept as a String, including counts, sizes, prices and yes/no flags, so any parsing is left to
 * the caller. The two size values are boxed Doubles, and three fields hold lists of other beans.
 * Nothing is initialised, so every field reads as null until its setter runs.
 */
package com.fenrotia.resource.jsonbean;

import java.util.List;

public class VideoDetail {
	/**
	 * String fields stay null until set, so their getters return null, not an empty string, in
	 * that case.
	 */
	private String id;
	private String title;
	private String nickname;
	private String member_id;
	private String url;
	private String usetype;
	private String times;//播放次数
	private String videotype;
	private String download_price;
	private String name;
	private String filesize;//文件大小
	private String is_free;
	private String is_download;
	private String payDownload;
	private String is_pay;
	private String lasttime;//文件剩余时间
	private String create_time;//创建时间
	private String categoryStr;//标签拼接
	private String favourite;
	private String phcq;
	private String spcq;
	private String praise;
	private String phgq;
	private String spgq;
	private String phlc;
	private String splc;
	private String phbq;
	private String spbq;
	private String duration; // 视频长度
	/**
	 * Boxed Double rather than double, so an unset size stays null; using it in arithmetic, such
	 * as getScvideospsize() * 2 on a fresh object, unboxes null and throws NullPointerException.
	 */
	private Double scvideospsize;
	private Double scvideophsize;
	/**
	 * The three lists begin as null, not empty, so code that loops over them must check for null
	 * first.
	 */
	private List<EquipData> shopsqicai;
	private List<TagData> zdyqicai;
	private List<RelatedScVideo> xgvideo;
	

	/**
	 * The accessor pairs are not in field order; each one only reads or writes its own field.
	 */
	public String getPayDownload() {
		return payDownload;
	}
	public void setPayDownload(String payDownload) {
		this.payDownload = payDownload;
	}
	public String getFilesize() {
		return filesize;
	}
	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}
	public String getIs_pay() {
		return is_pay;
	}
	public void setIs_pay(String is_pay) {
		this.is_pay = is_pay;
	}
	public String getLasttime() {
		return lasttime;
	}
	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUsetype() {
		return usetype;
	}
	public void setUsetype(String usetype) {
		this.usetype = usetype;
	}
	public String getTimes() {
		return times;
	}
	public void setTimes(String times) {
		this.times = times;
	}
	public String getVideotype() {
		return videotype;
	}
	public void setVideotype(String videotype) {
		this.videotype = videotype;
	}
	public String getDownload_price() {
		return download_price;
	}
	public void setDownload_price(String download_price) {
		this.download_price = download_price;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIs_free() {
		return is_free;
	}
	public void setIs_free(String is_free) {
		this.is_free = is_free;
	}
	public String getIs_download() {
		return is_download;
	}
	public void setIs_download(String is_download) {
		this.is_download = is_download;
	}
	
	public Double getScvideophsize() {
		return scvideophsize;
	}
	public void setScvideophsize(Double scvideophsize) {
		this.scvideophsize = scvideophsize;
	}
	public Double getScvideospsize() {
		return scvideospsize;
	}
	public void setScvideospsize(Double scvideospsize) {
		this.scvideospsize = scvideospsize;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getCategoryStr() {
		return categoryStr;
	}
	public void setCategoryStr(String categoryStr) {
		this.categoryStr = categoryStr;
	}
	/**
	 * Returns the stored list itself, not a copy, so adding to or removing from the result changes
	 * this object's contents.
	 */
	public List<EquipData> getShopsqicai() {
		return shopsqicai;
	}
	/**
	 * Keeps the caller's list reference as given, so later changes the caller makes to that list
	 * show through getShopsqicai.
	 */
	public void setShopsqicai(List<EquipData> shopsqicai) {
		this.shopsqicai = shopsqicai;
	}
	public List<TagData> getZdyqicai() {
		return zdyqicai;
	}
	/**
	 * Like the other list setters, it stores the reference without copying; passing null puts the
	 * field back to its initial state.
	 */
	public void setZdyqicai(List<TagData> zdyqicai) {
		this.zdyqicai = zdyqicai;
	}
	public List<RelatedScVideo> getXgvideo() {
		return xgvideo;
	}
	public void setXgvideo(List<RelatedScVideo> xgvideo) {
		this.xgvideo = xgvideo;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getFavourite() {
		return favourite;
	}
	public void setFavourite(String favourite) {
		this.favourite = favourite;
	}
	public String getPraise() {
		return praise;
	}
	public void setPraise(String praise) {
		this.praise = praise;
	}
	public String getSpcq() {
		return spcq;
	}
	public void setSpcq(String spcq) {
		this.spcq = spcq;
	}
	public String getSpgq() {
		return spgq;
	}
	public void setSpgq(String spgq) {
		this.spgq = spgq;
	}
	public String getSpbq() {
		return spbq;
	}
	public void setSpbq(String spbq) {
		this.spbq = spbq;
	}
	public String getSplc() {
		return splc;
	}
	public void setSplc(String splc) {
		this.splc = splc;
	}
	public String getPhcq() {
		return phcq;
	}
	public void setPhcq(String phcq) {
		this.phcq = phcq;
	}
	public String getPhgq() {
		return phgq;
	}
	public void setPhgq(String phgq) {
		this.phgq = phgq;
	}
	public String getPhbq() {
		return phbq;
	}
	public void setPhbq(String phbq) {
		this.phbq = phbq;
	}
	public String getPhlc() {
		return phlc;
	}
	public void setPhlc(String phlc) {
		this.phlc = phlc;
	}
	
	
}

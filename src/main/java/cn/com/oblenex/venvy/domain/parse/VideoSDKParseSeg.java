/*
 * Holds the segment lists of one parsed page, one List of VideoSDKParseSDItem per quality key, as
 * a plain container that other code fills through the setters and reads back through the getters.
 * Nothing is computed or checked here. Every field keeps exactly the reference last passed to its
 * setter, and a field whose setter never ran stays null. Getters are defined for mSD, mSuperHD,
 * m1080P, mHD and m720P.
 */
package cn.com.oblenex.venvy.domain.parse;

import java.util.List;

/**
 * The quality segments of a parsed page, one list per quality key of the reply.
 */
public class VideoSDKParseSeg {
	/**
	 * Every list field starts null, and no code here turns null into an empty list. A reader has
	 * to tell a key that was never set (null) from a key set with no items (empty).
	 */
	private List<VideoSDKParseSDItem> mSD;
	private List<VideoSDKParseSDItem> mSuperHD;
	private List<VideoSDKParseSDItem> m1080P;
	private List<VideoSDKParseSDItem> mMp4HD;
	private List<VideoSDKParseSDItem> m3GpHD;
	private List<VideoSDKParseSDItem> mHD;
	private List<VideoSDKParseSDItem> m720P;
	private List<VideoSDKParseSDItem> mOrignal;
	private List<VideoSDKParseSDItem> mBlue;
	private List<VideoSDKParseSDItem> mSpeede;
	private List<VideoSDKParseSDItem> mFluency;
	/**
	 * The mobile m3u8 group repeats the plain quality set under another prefix. mMobileM3u8 alone
	 * has no quality suffix and is filled by its own setter like the rest.
	 */
	private List<VideoSDKParseSDItem> mMobileM3u8SD;
	private List<VideoSDKParseSDItem> mMobileM3u8SuperHD;
	private List<VideoSDKParseSDItem> mMobileM3u8Mp4HD;
	private List<VideoSDKParseSDItem> mMobileM3u8HD;
	private List<VideoSDKParseSDItem> mMobileM3u8720P;
	private List<VideoSDKParseSDItem> mMobileM3u8Orignal;
	private List<VideoSDKParseSDItem> mMobileM3u8;
	private List<VideoSDKParseSDItem> mLetvM3u8SD;
	private List<VideoSDKParseSDItem> mLetvM3u8HD;
	private List<VideoSDKParseSDItem> mLetvM3u8SuperHD;
	private List<VideoSDKParseSDItem> mLetvM3u8Mp4HD;
	private List<VideoSDKParseSDItem> mTvM3u8SD;
	private List<VideoSDKParseSDItem> mTvM3u8HD;
	private List<VideoSDKParseSDItem> mTvM3u8SuperHD;
	private List<VideoSDKParseSDItem> mTvM3u8MP41080p;
	/**
	 * In this FLV group the case differs: mMobileM3u8FLVSuperHD and mMobileM3u8FLVSD use M3u8,
	 * while the HD, 720P and 1080P fields use m3u8. Each setter copies its field's spelling.
	 */
	private List<VideoSDKParseSDItem> mMobileM3u8FLVSuperHD;
	private List<VideoSDKParseSDItem> mMobileM3u8FLVSD;
	private List<VideoSDKParseSDItem> mMobilem3u8FLVHD;
	private List<VideoSDKParseSDItem> mMobilem3u8FLV720P;
	private List<VideoSDKParseSDItem> mMobilem3u8FLV1080P;
	private List<VideoSDKParseSDItem> mFLVHD;
	private List<VideoSDKParseSDItem> mFLVSD;
	private List<VideoSDKParseSDItem> mFLVSuperHD;
	private List<VideoSDKParseSDItem> mFlv720P;
	private List<VideoSDKParseSDItem> mFlv1080P;

	/**
	 * Each getter hands back the stored list itself, not a copy, so items added or removed through
	 * it change what this object holds.
	 */
	public List<VideoSDKParseSDItem> getmSD() {
		return mSD;
	}

	public List<VideoSDKParseSDItem> getmSuperHD() {
		return mSuperHD;
	}

	public List<VideoSDKParseSDItem> getM1080P() {
		return m1080P;
	}

	public List<VideoSDKParseSDItem> getmHD() {
		return mHD;
	}

	public List<VideoSDKParseSDItem> getM720P() {
		return m720P;
	}

	/**
	 * Each setter stores the caller's list reference as given, null included, and replaces
	 * whatever was set before. The caller and this object then share one list.
	 */
	public void setmSD(List<VideoSDKParseSDItem> mSD) {
		this.mSD = mSD;
	}

	public void setmSuperHD(List<VideoSDKParseSDItem> mSuperHD) {
		this.mSuperHD = mSuperHD;
	}

	public void setM1080P(List<VideoSDKParseSDItem> m1080P) {
		this.m1080P = m1080P;
	}

	public void setmMp4HD(List<VideoSDKParseSDItem> mMp4HD) {
		this.mMp4HD = mMp4HD;
	}

	public void setM3GpHD(List<VideoSDKParseSDItem> m3GpHD) {
		this.m3GpHD = m3GpHD;
	}

	public void setmHD(List<VideoSDKParseSDItem> mHD) {
		this.mHD = mHD;
	}

	public void setM720P(List<VideoSDKParseSDItem> m720P) {
		this.m720P = m720P;
	}

	public void setmOrignal(List<VideoSDKParseSDItem> mOrignal) {
		this.mOrignal = mOrignal;
	}

	public void setmBlue(List<VideoSDKParseSDItem> mBlue) {
		this.mBlue = mBlue;
	}

	public void setmSpeede(List<VideoSDKParseSDItem> mSpeede) {
		this.mSpeede = mSpeede;
	}

	public void setmFluency(List<VideoSDKParseSDItem> mFluency) {
		this.mFluency = mFluency;
	}

	/**
	 * A second call to any setter drops the first list from this object entirely. Lists are never
	 * merged, so code that meets a key twice keeps only the last list.
	 */
	public void setmMobileM3u8SD(List<VideoSDKParseSDItem> mMobileM3u8SD) {
		this.mMobileM3u8SD = mMobileM3u8SD;
	}

	public void setmMobileM3u8SuperHD(List<VideoSDKParseSDItem> mMobileM3u8SuperHD) {
		this.mMobileM3u8SuperHD = mMobileM3u8SuperHD;
	}

	public void setmMobileM3u8Mp4HD(List<VideoSDKParseSDItem> mMobileM3u8Mp4HD) {
		this.mMobileM3u8Mp4HD = mMobileM3u8Mp4HD;
	}

	public void setmMobileM3u8HD(List<VideoSDKParseSDItem> mMobileM3u8HD) {
		this.mMobileM3u8HD = mMobileM3u8HD;
	}

	public void setmMobileM3u8720P(List<VideoSDKParseSDItem> mMobileM3u8720P) {
		this.mMobileM3u8720P = mMobileM3u8720P;
	}

	public void setmMobileM3u8Orignal(List<VideoSDKParseSDItem> mMobileM3u8Orignal) {
		this.mMobileM3u8Orignal = mMobileM3u8Orignal;
	}

	public void setmMobileM3u8(List<VideoSDKParseSDItem> mMobileM3u8) {
		this.mMobileM3u8 = mMobileM3u8;
	}

	public void setmLetvM3u8SD(List<VideoSDKParseSDItem> mLetvM3u8SD) {
		this.mLetvM3u8SD = mLetvM3u8SD;
	}

	public void setmLetvM3u8HD(List<VideoSDKParseSDItem> mLetvM3u8HD) {
		this.mLetvM3u8HD = mLetvM3u8HD;
	}

	public void setmLetvM3u8SuperHD(List<VideoSDKParseSDItem> mLetvM3u8SuperHD) {
		this.mLetvM3u8SuperHD = mLetvM3u8SuperHD;
	}

	public void setmLetvM3u8Mp4HD(List<VideoSDKParseSDItem> mLetvM3u8Mp4HD) {
		this.mLetvM3u8Mp4HD = mLetvM3u8Mp4HD;
	}

	public void setmTvM3u8SD(List<VideoSDKParseSDItem> mTvM3u8SD) {
		this.mTvM3u8SD = mTvM3u8SD;
	}

	public void setmTvM3u8HD(List<VideoSDKParseSDItem> mTvM3u8HD) {
		this.mTvM3u8HD = mTvM3u8HD;
	}

	public void setmTvM3u8SuperHD(List<VideoSDKParseSDItem> mTvM3u8SuperHD) {
		this.mTvM3u8SuperHD = mTvM3u8SuperHD;
	}

	public void setmTvM3u8MP41080p(List<VideoSDKParseSDItem> mTvM3u8MP41080p) {
		this.mTvM3u8MP41080p = mTvM3u8MP41080p;
	}

	public void setmMobileM3u8FLVSuperHD(List<VideoSDKParseSDItem> mMobileM3u8FLVSuperHD) {
		this.mMobileM3u8FLVSuperHD = mMobileM3u8FLVSuperHD;
	}

	public void setmMobileM3u8FLVSD(List<VideoSDKParseSDItem> mMobileM3u8FLVSD) {
		this.mMobileM3u8FLVSD = mMobileM3u8FLVSD;
	}

	/**
	 * This one is spelled setmMobilem3u8FLVHD, with a lower-case m3u8, unlike setmMobileM3u8FLVSD
	 * just above. The same holds for the 720P and 1080P setters below.
	 */
	public void setmMobilem3u8FLVHD(List<VideoSDKParseSDItem> mMobilem3u8FLVHD) {
		this.mMobilem3u8FLVHD = mMobilem3u8FLVHD;
	}

	public void setmMobilem3u8FLV720P(List<VideoSDKParseSDItem> mMobilem3u8FLV720P) {
		this.mMobilem3u8FLV720P = mMobilem3u8FLV720P;
	}

	public void setmMobilem3u8FLV1080P(List<VideoSDKParseSDItem> mMobilem3u8FLV1080P) {
		this.mMobilem3u8FLV1080P = mMobilem3u8FLV1080P;
	}

	/**
	 * The plain FLV setters differ in case too: setmFLVHD, setmFLVSD and setmFLVSuperHD, but
	 * setmFlv720P and setmFlv1080P.
	 */
	public void setmFLVHD(List<VideoSDKParseSDItem> mFLVHD) {
		this.mFLVHD = mFLVHD;
	}

	public void setmFLVSD(List<VideoSDKParseSDItem> mFLVSD) {
		this.mFLVSD = mFLVSD;
	}

	public void setmFLVSuperHD(List<VideoSDKParseSDItem> mFLVSuperHD) {
		this.mFLVSuperHD = mFLVSuperHD;
	}

	public void setmFlv720P(List<VideoSDKParseSDItem> mFlv720P) {
		this.mFlv720P = mFlv720P;
	}

	public void setmFlv1080P(List<VideoSDKParseSDItem> mFlv1080P) {
		this.mFlv1080P = mFlv1080P;
	}
}

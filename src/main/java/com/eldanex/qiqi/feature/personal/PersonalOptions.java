/*
 * Builds the fixed choice lists for profile fields once, from localized string resources: two
 * genders, three online statuses, twelve zodiac signs keyed "0" to "11", and levels 1 to 120. The
 * singleton fills every array when getInstance first runs, so the strings follow the locale active
 * at that moment.
 */
package com.eldanex.qiqi.feature.personal;

import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.ConstellationItem;

/**
 * 个人资料的选项
 * 
 */
public class PersonalOptions {
	private static PersonalOptions instance = null;

	/**
	 * Index 0 is male and index 1 is female, so a stored index maps straight to the label.
	 */
	public String[] genders = new String[2];
	/**
	 * Filled from the qiqi_status_online, qiqi_status_online_no_noblesse and
	 * qiqi_status_online_hide strings, in that order.
	 */
	public String[] onlineStatuses = new String[3];

	/**
	 * Each item pairs its array index, as a string id, with the sign's name: Aries at "0" through
	 * Pisces at "11".
	 */
	public ConstellationItem[] zodiacSigns = new ConstellationItem[12];
	/**
	 * Element i holds i + 1, so levels[0] is 1 and levels[119] is 120.
	 */
	public Integer[] levels = new Integer[120];

	private PersonalOptions() {
		initOptions();
	}

	public static PersonalOptions getInstance() {
		if (instance == null) {
			instance = new PersonalOptions();
		}

		return instance;
	}

	private void initOptions() {
		// Read from the application context once; a later change of language does not refresh
		// these strings.
		genders[0] = QiQiApplication.getInstance2().getString(R.string.qiqi_male);
		genders[1] = QiQiApplication.getInstance2().getString(R.string.qiqi_female);
		
		
		onlineStatuses[0] = QiQiApplication.getInstance2().getString(R.string.qiqi_status_online);
		onlineStatuses[1] = QiQiApplication.getInstance2().getString(R.string.qiqi_status_online_no_noblesse);
		onlineStatuses[2] = QiQiApplication.getInstance2().getString(R.string.qiqi_status_online_hide);

		zodiacSigns[0] = new ConstellationItem("0", QiQiApplication.getInstance2().getString(R.string.qiqi_aries));
		zodiacSigns[1] = new ConstellationItem("1", QiQiApplication.getInstance2().getString(R.string.qiqi_taurus));
		zodiacSigns[2] = new ConstellationItem("2", QiQiApplication.getInstance2().getString(R.string.qiqi_gemini));
		zodiacSigns[3] = new ConstellationItem("3", QiQiApplication.getInstance2().getString(R.string.qiqi_cancer));
		zodiacSigns[4] = new ConstellationItem("4", QiQiApplication.getInstance2().getString(R.string.qiqi_leo));
		zodiacSigns[5] = new ConstellationItem("5", QiQiApplication.getInstance2().getString(R.string.qiqi_virgo));
		zodiacSigns[6] = new ConstellationItem("6", QiQiApplication.getInstance2().getString(R.string.qiqi_libra));
		zodiacSigns[7] = new ConstellationItem("7", QiQiApplication.getInstance2().getString(R.string.qiqi_scorpio));
		zodiacSigns[8] = new ConstellationItem("8", QiQiApplication.getInstance2().getString(R.string.qiqi_sagittarius));
		zodiacSigns[9] = new ConstellationItem("9", QiQiApplication.getInstance2().getString(R.string.qiqi_capricorn));
		zodiacSigns[10] = new ConstellationItem("10", QiQiApplication.getInstance2().getString(R.string.qiqi_aquarius));
		zodiacSigns[11] = new ConstellationItem("11", QiQiApplication.getInstance2().getString(R.string.qiqi_pisces));

		for (int i = 0; i < 120; i++) {
			levels[i] = i + 1;
		}
	}
}

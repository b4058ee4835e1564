/*
 * Holds the app's shared constants: preference keys with their status codes, music track ids and
 * file names, two remote addresses, a download file name, a free-space threshold, and two
 * reading-plan tables. Nothing here runs logic beyond static initialisation, where the
 * external-storage path is read once from Environment and both arrays are built. The one non-final
 * flag and both arrays are public static, so every caller shares one copy and a change by one is
 * seen by all. The 36-entry table groups the days of the 365-entry daily table into ranges, and
 * both are indexed from zero while their labels count days from one. The free-space threshold is
 * 1024 * 1024 * 1024 = 1,073,741,824 bytes, computed in int and then widened to long; it fits, but
 * one more factor of 2 would overflow before widening unless a long literal is used.
 */
package net.norlebex.bible.config;

import android.os.Environment;

import net.norlebex.bible.vo.Obj10times;
import net.norlebex.bible.vo.Obj365;

/**
 * Every field is static and both nested types hold only static constants, so callers use C.X,
 * C.pref.X or C.Music.X without any instance. C's static initialisers, including the Environment
 * call and both arrays, run once when the class is initialised, not on each read. Reading a
 * compile-time constant such as PACKAGE_NAME is inlined by the compiler and does not by itself
 * initialise C.
 */
public class C {
	/**
	 * 패키지명
	 */
	public static final String PACKAGE_NAME = "net.norlebex.bible";

	/**
	 * 외부 SD카드 Mount 폴더명
	 */
	public static final String EXTERNAL_SD_PATH = Environment.getExternalStorageDirectory().getPath() + "/external_sd";
	
	/**
	 * 외부 SD카드 존재유무
	 */
	public static boolean IS_EXTERNAL_SD_EXIST = false;

	/**
	 * 설정 정보를 저장하는 Preferences 키
	 */
	public static final class pref {
		/**
		 * Store name, kept apart from the key strings below; every key below is spelled exactly
		 * like its constant name, but this one is not.
		 */
		public static final String PREF_NAME = "365";
		/**
		 * Fallback integer for reads of absent keys. It equals -1, the value of both *_UNSTART
		 * codes, so a status read with this default before anything was written comes back as not
		 * started, while 0 (ING) and 1 (FINISH) stay distinct from it.
		 */
		public static final int DEFAULT_INT = -1;

		/**
		 * Key for the day-based ten-times status; its three codes follow.
		 */
		public static final String TEN_TIME_DAY_STATUS = "TEN_TIME_DAY_STATUS";
		/**
		 * The codes run -1 < 0 < 1 from not started through in progress to finished, so a check
		 * such as status >= ING covers both in progress and finished. The declaration order here
		 * (1, -1, 0) does not follow that numeric order.
		 */
		public static final int TEN_TIME_DAY_STATUS_FINISH = 1;
		public static final int TEN_TIME_DAY_STATUS_UNSTART = -1;
		public static final int TEN_TIME_DAY_STATUS_ING = 0;
		/**
		 * Start and end dates of the day-based plan; nothing in this class fixes the stored type
		 * or date format, so reader and writer must agree on it.
		 */
		public static final String TEN_TIME_DAY_START_DATE = "TEN_TIME_DAY_START_DATE";
		public static final String TEN_TIME_DAY_END_DATE = "TEN_TIME_DAY_END_DATE";
		/**
		 * These four keys have no DAY_ or NUM_ infix and are separate entries from the day-based
		 * and number-based date keys; writing TEN_TIME_START_DATE leaves TEN_TIME_DAY_START_DATE
		 * and TEN_TIME_NUM_START_DATE untouched.
		 */
		public static final String TEN_TIME_START_DATE = "TEN_TIME_START_DATE";
		public static final String TEN_TIME_END_DATE = "TEN_TIME_END_DATE";
		public static final String TEN_TIME_START_DAY = "TEN_TIME_START_DAY";
		public static final String TEN_TIME_START_NUM = "TEN_TIME_START_NUM";

		/**
		 * Number-based counterpart of the day-based status key, with the same three codes. The two
		 * statuses live under different keys, so each plan's progress is stored on its own.
		 */
		public static final String TEN_TIME_NUM_STATUS = "TEN_TIME_NUM_STATUS";
		public static final int TEN_TIME_NUM_STATUS_FINISH = 1;
		public static final int TEN_TIME_NUM_STATUS_UNSTART = -1;
		public static final int TEN_TIME_NUM_STATUS_ING = 0;
		/**
		 * Dates for the number-based plan, parallel to the day-based pair above and stored
		 * separately from it.
		 */
		public static final String TEN_TIME_NUM_START_DATE = "TEN_TIME_NUM_START_DATE";
		public static final String TEN_TIME_NUM_END_DATE = "TEN_TIME_NUM_END_DATE";

		/**
		 * Entries for the 365-day plan, whose day list is obj365 below; they are separate from
		 * every TEN_TIME key.
		 */
		public static final String IS_365_STARTED = "IS_365_STARTED";
		public static final String PROGRESS_365 = "PROGRESS_365";

		/**
		 * Saved reading positions. The 365 plan keeps one value, while the ten-times plan keeps
		 * two, an index and a position, under separate keys that must both be written for a
		 * restore to see a matching pair.
		 */
		public static final String SAVE_365_POSITION = "SAVE_365_POSITION";
		public static final String SAVE_TEN_TIME_IDX = "SAVE_TEN_TIME_IDX";
		public static final String SAVE_TEN_TIME_POSITION = "SAVE_TEN_TIME_POSITION";

		/**
		 * Alarm settings. The time of day is split over ALARM_AMPM, ALARM_HOUR and ALARM_MIN
		 * rather than one timestamp, so all three must be read together to rebuild it.
		 */
		public static final String ALARM_POPUP = "ALARM_POPUP";
		public static final String ALARM_PERIOD = "ALARM_PERIOD";
		/**
		 * One key per weekday, so each day is switched on or off on its own. The Thursday key is
		 * spelled ALARM_DAY_THI, and any lookup must use that exact string.
		 */
		public static final String ALARM_DAY_SUN = "ALARM_DAY_SUN";
		public static final String ALARM_DAY_MON = "ALARM_DAY_MON";
		public static final String ALARM_DAY_TUE = "ALARM_DAY_TUE";
		public static final String ALARM_DAY_WED = "ALARM_DAY_WED";
		public static final String ALARM_DAY_THI = "ALARM_DAY_THI";
		public static final String ALARM_DAY_FRI = "ALARM_DAY_FRI";
		public static final String ALARM_DAY_SAT = "ALARM_DAY_SAT";
		public static final String ALARM_AMPM = "ALARM_AMPM";
		public static final String ALARM_HOUR = "ALARM_HOUR";
		public static final String ALARM_MIN = "ALARM_MIN";
		/**
		 * Date and month are stored as two entries, apart from the time-of-day keys above.
		 */
		public static final String ALARM_DATE = "ALARM_DATE";
		public static final String ALARM_MONTH = "ALARM_MONTH";
		public static final String ALARM_MANNER = "ALARM_MANNER";
		public static final String ALARM_UPDATE_JUST_ONCE = "ALARM_UPDATE_JUST_ONCE";

		public static final String DOWNLOADED = "DOWNLOADED";

		/**
		 * Ten-times plan settings. IS_10_TIME_SETTED, TEN_TIME_DAY and TEN_TIME_NUM are distinct
		 * entries from TEN_TIME_DAY_STATUS and TEN_TIME_NUM_STATUS even though the names share a
		 * prefix, so updating one does not change the other.
		 */
		public static final String IS_10_TIME_SETTED = "IS_10_TIME_SETTED";
		public static final String TEN_TIME_DAY = "TEN_TIME_DAY";
		public static final String TEN_TIME_NUM = "TEN_TIME_NUM";
	}

	/**
	 * 음악 종류와 파일명
	 */
	public class Music {

		/**
		 * Music is declared without static, but its members are compile-time constants, so
		 * C.Music.INST is read without any instance of C or Music. Ids 0 to 2 pair one-to-one with
		 * the *_PATH names below: INST with INST_PATH, KOREAN with KOREAN_PATH, ENGLISH with
		 * ENGLISH_PATH. Because the ids are consecutive from 0 they can index a three-element
		 * array in that order, so adding a track needs both a new id and a new path.
		 */
		public static final int INST = 0;
		public static final int KOREAN = 1;
		public static final int ENGLISH = 2;
		/**
		 * The file names contain spaces, so any code that turns them into a URL or path must
		 * encode or keep those spaces consistently.
		 */
		public static final String INST_PATH = "TONGS SONG MR_01.mp3";
		public static final String KOREAN_PATH = "TONGS SONG MIX KOR_01.mp3";
		public static final String ENGLISH_PATH = "TONGS SONG MIX ENG_01.mp3";
		/**
		 * Shares the name pattern "norlebex (…).wma" with DOWNLOAD_URL. In the URL the space is
		 * percent-encoded as %20 and the marker inside the parentheses is '#' rather than '*'.
		 * Code that replaces the marker in one string cannot reuse the other string's marker.
		 */
		public static final String DEF_PATH = "norlebex (*).wma";

	}

	/**
	 * 버전 확인
	 */
	public static final String VERSION_URL = "http://app.example/tong/version.txt";

	/**
	 * 로딩 안할 리소스 다운로드 주소
	 */
	public static final String DOWNLOAD_URL = "http://files.app.example/tong/wma/norlebex%20(#).wma";

	/**
	 * 로딩 안할 리소스 zip파일 명
	 */
	public static final String DOWNLOAD_FILE_NAME = "tongtok.zip";

	/**
	 * 리소스를 풀 때 최소로 필요한 용량
	 */
	public static final long DOWNLOAD_NEC_SIZE = 1024 * 1024 * 1024;

	/**
	 * Thirty-six blocks whose day labels run without gaps from 1-10일 to 354-365일, so together they
	 * cover every day of obj365. Blocks are not all ten days long: 121-129일 spans 9 days and
	 * 253-264일 spans 12. Dividing by ten therefore cannot find a block. For example, day 130 gives
	 * (130 - 1) / 10 = 12, which is the 121-129일 block, but day 130 actually sits at index 13.
	 * Each range's end matches the last day it covers in obj365, e.g. 61-70일 ends at 시편90편, which
	 * day 70 lists.
	 */
	public static Obj10times[] obj10times = {
			new Obj10times("1-10일", "창세기1장~30장"),
			new Obj10times("11-20일", "창세기31장~출애굽기7장"),
			new Obj10times("21-30일", "출애굽기8장~34장"),
			new Obj10times("31-40일", "출애굽기35장~레위기22장"),
			new Obj10times("41-50일", "레위기23장~민수기17장"),
			new Obj10times("51-60일", "민수기18장~신명기6장"),
			new Obj10times("61-70일", "신명기7장~시편90편"),
			new Obj10times("71-80일", "여호수아1장~사사기5장"),
			new Obj10times("81-90일", "사사기6장~사무엘상10장"),
			new Obj10times("91-100일", "사무엘상11장~31장"),
			new Obj10times("101-110일", "사무엘하1장~22장"),
			new Obj10times("111-120일", "사무엘하23장~잠언20장"),
			new Obj10times("121-129일", "잠언21장~전도서12장"),
			new Obj10times("130-140일", "욥기1장~42장"),
			new Obj10times("141-150일", "시편1편~85편"),
			new Obj10times("151-160일", "시편86편~열왕기상16:20"),
			new Obj10times("161-170일", "열왕기상16:21~아모스9장"),
			new Obj10times("171-180일", "호세아1장~이사야17장"),
			new Obj10times("181-190일", "이사야18장~50장"),
			new Obj10times("191-200일", "이사야51장~나훔3장"),
			new Obj10times("201-210일", "요엘1장~예레미야28장"),
			new Obj10times(
					"211-221일",
					"예레미야29장~예레미야애가5장"),
			new Obj10times("222-231일", "오바댜1장~역대상29장"),
			new Obj10times("232-242일", "역대하1장~36장"),
			new Obj10times("243-252일", "에스겔1장~32장"),
			new Obj10times("253-264일", "에스겔33장~다니엘12장"),
			new Obj10times("265-271일", "에스라 1장~에스라 6장"),
			new Obj10times("272-280일", "에스더1장~말라기4장"),
			new Obj10times("281-289일", "마태복음1장~28장"),
			new Obj10times("290-300일", "마가복음1장~누가복음10장"),
			new Obj10times("301-310일", "누가복음11장~요한복음11장"),
			new Obj10times("311-320일", "요한복음12장~사도행전15:35"),
			new Obj10times("321-331일", "사도행전15:36~고린도전서16장"),
			new Obj10times("332-342일", "고린도후서1장~사도행전28장"),
			new Obj10times("343-353일", "에베소서1장~히브리서13장"),
			new Obj10times("354-365일", "야고보서1장~요한계시록22장") };

	/**
	 * Entries run in day order from "1" to "365", so day d is at index d - 1, with day 1 at 0 and
	 * day 365 at 364. The day is a String, so it must be parsed before any arithmetic. Six entries
	 * pass a fourth string naming a section and its span: days 1, 88, 243, 281, 316 and 351, each
	 * the first day of the span it names. Many titles, and a few references such as day 69's "신
	 * 31~32장 ", end in a space that exact string matches must include.
	 */
	public static Obj365[] obj365 = {

	new Obj365("1", "천지창조-심히 좋으신 하나님의 마음 ", "창 1~2장", "모세 5경 (1~87일)"),
			new Obj365("2", "인간의 타락과 하나님의 구원계획", "창 3~5장"),
			new Obj365("3", "노아 홍수-하나님의 눈물", "창 6~9장"),
			new Obj365("4", "생육하고 번성하여 흩어지는 민족 ", "창 10~11장"),
			new Obj365("5", "하나님의 약속과 아브람의 순종 ", "창 12~14장"),
			new Obj365("6", "아브람의 기다림 ", "창 15~17장"),
			new Obj365("7", "복의 통로 아브라함 ", "창 18~21장"),
			new Obj365("8", "하나님의 친구가 된 아브라함 ", "창 22~24장"),
			new Obj365("9", "이삭의 양보하는 삶 ", "창 25~27장"),
			new Obj365("10", "하란으로 도망간 야곱 ", "창 28~30장"),
			new Obj365("11", "가나안으로 돌아온 야곱 ", "창 31~33장"),
			new Obj365("12", "벧엘에서 하나님을 만난 야곱 ", "창 34~36장"),
			new Obj365("13", "요셉의 고난과 꿈 ", "창 37~38장"),
			new Obj365("14", "총리 요셉 ", "창 39~41장"),
			new Obj365("15", "요셉과 형제들의 만남 ", "창 42~44장"),
			new Obj365("16", "요셉과 형제들의 화해 ", "창 45~47장"),
			new Obj365("17", "야곱의 유언과 죽음 ", "창 48~50장"),
			new Obj365("18", "애굽의 종이 된 이스라엘 ", "출 1~2장"),
			new Obj365("19", "하나님의 모세 설득 ", "출 3~4장"),
			new Obj365("20", "모세와 바로의 협상 시작 ", "출 5~7장"),
			new Obj365("21", "모세의 설득과 하나님의 기적 ", "출 8~10장"),
			new Obj365("22", "유월절을 기념하라 ", "출 11~13장"),
			new Obj365("23", "홍해를 건너게 하신 하나님 ", "출 14~15장"),
			new Obj365("24", "인간의 한계와 하나님의 공급 ", "출 16~18장"),
			new Obj365("25", "시내 산에서 받은 십계명 ", "출 19~20장"),
			new Obj365("26", "공동체를 위한 삶의 기초 ", "출 21~23장"),
			new Obj365("27", "이스라엘 가운데 거하는 성막 ", "출 24~27장"),
			new Obj365("28", "제사장 직분의 위임 ", "출 28~29장"),
			new Obj365("29", "하나님께 올리는 성물 ", "출 30~31장"),
			new Obj365("30", "생명을 내어놓고 드리는 모세의 기도 ", "출 32~34장"),
			new Obj365("31", "풍성한 자원과 헌신 ", "출 35~38장"),
			new Obj365("32", "성막의 완성과 봉헌 ", "출 39~40장"),
			new Obj365("33", "더 깊은 만남을 위한 다섯 가지 제사 절차 ", "레 1~5장"),
			new Obj365("34", "제사의 규례 ", "레 6~7장"),
			new Obj365("35", "새로운 리더십 ", "레 8~10장"),
			new Obj365("36", "건강을 위한 배려 ", "레 11~13장"),
			new Obj365("37", "생명을 위한 배려 ", "레 14~15장"),
			new Obj365("38", "제사장의 역할과 사명 ", "레 16~17장"),
			new Obj365("39", "거룩한 사랑 ", "레 18~20장"),
			new Obj365("40", "공동체를 돌보는 제사장 ", "레 21~22장"),
			new Obj365("41", "아름다운 절기문화 ", "레 23~25장"),
			new Obj365("42", "순종과 불순종에 대한 언약 ", "레 26~27장"),
			new Obj365("43", "첫 번째 인구조사와 진 편성-약속의 성취 ", "민 1~2장"),
			new Obj365("44", "구별된 레위 지파 계수 ", "민 3~4장"),
			new Obj365("45", "구별과 헌신 ", "민 5~6장"),
			new Obj365("46", "열두 지파가 드린 예물 ", "민 7~8장"),
			new Obj365("47", "출발을 위한 최종 준비 ", "민 9장~10:10"),
			new Obj365("48", "시내 산에서 가데스까지의 진군 ", "민 10:11~12장"),
			new Obj365("49", "가나안 정탐과 출애굽세대의 선택", "민 13~14장"),
			new Obj365("50", "이스라엘의 불순종과 하나님의 은혜 ", "민 15~17장"),
			new Obj365("51", "제사장과 레위인의 사명 ", "민 18~19장"),
			new Obj365("52", "가나안에 갈 수 없게 된 모세 ", "민 20~21장"),
			new Obj365("53", "하나님 군대의 명성 ", "민 22~25장"),
			new Obj365("54", "두 번째 인구조사-약속의 땅을 위한 준비 ", "민 26~27장"),
			new Obj365("55", "거룩한 절기와 제사 ", "민 28~30장"),
			new Obj365("56", "모세와 요단 동편 땅들 ", "민 31~32장"),
			new Obj365("57", "이스라엘의 여정과 도피성 ", "민 33~36장"),
			new Obj365("58", "광야 여정에 대한 회고와 반성 1 ", "신 1~2장"),
			new Obj365("59", "광야 여정에 대한 회고와 반성 2 ", "신 3~4장"),
			new Obj365("60", "하나님을 사랑하라는 모세의 당부 ", "신 5~6장"),
			new Obj365("61", "명령과 순종 ", "신 7~9장"),
			new Obj365("62", "하나님의 요구 ", "신 10~11장"),
			new Obj365("63", "다시 들려주는 율법 ", "신 12~14장"),
			new Obj365("64", "절기와 송사 ", "신 15~17장"),
			new Obj365("65", "약속의 땅을 위한 규례 ", "신 18~21장"),
			new Obj365("66", "거룩한 백성을 위한 법 ", "신 22~26장"),
			new Obj365("67", "언약에 따른 복과 저주 ", "신 27~28장"),
			new Obj365("68", "언약의 갱신 ", "신 29~30장"),
			new Obj365("69", "역사와 미래 ", "신 31~32장 "),
			new Obj365("70", "모세의 축복과 죽음 ", "신 33~34장, 시 90편"),
			new Obj365("71", "여호수아와 만나세대 ", "수 1~2장"),
			new Obj365("72", "믿음으로 내딛는 약속의 땅 ", "수 3~5장"),
			new Obj365("73", "만나세대의 믿음에 따른 전쟁의 승패 ", "수 6~8장"),
			new Obj365("74", "이스라엘의 승전 기록 ", "수 9~12장"),
			new Obj365("75", "합당한 분배와 특권 ", "수 13~17장"),
			new Obj365("76", "복으로 받은 삶의 터전 ", "수 18~19장"),
			new Obj365("77", "도피성과 레위인의 성읍 ", "수 20~22장"),
			new Obj365("78", "여호수아의 유언 ", "수 23~24장"),
			new Obj365("79", "남겨진 과제 ", "삿 1장~2:10"),
			new Obj365("80", "이스라엘의 사사들 ", "삿 2:11~5장"),
			new Obj365("81", "기드온과 3백 용사 ", "삿 6~7장"),
			new Obj365("82", "기드온과 그 아들 아비멜렉 ", "삿 8~9장"),
			new Obj365("83", "진정한 지도자가 없다 ", "삿 10~12장"),
			new Obj365("84", "나실인 삼손 ", "삿 13~16장"),
			new Obj365("85", "기초가 무너진 사회 ", "삿 17~18장"),
			new Obj365("86", "원칙 없는 문제 해결 ", "삿 19~21장"),
			new Obj365("87", "아름다운 율법의 구현 ", "룻 1~4장"),
			new Obj365("88", "준비되는 사무엘 ", "삼상 1~3장", "왕정 500년 (88~242일)"),
			new Obj365("89", "사무엘의 말씀개혁운동 ", "삼상 4~7장"),
			new Obj365("90", "제사장 제도와 왕정 제도 ", "삼상 8~10장"),
			new Obj365("91", "길르앗 야베스 사건과 사무엘의 고별사 ", "삼상 11~12장"),
			new Obj365("92", "사울의 블레셋 전투 ", "삼상 13~14장"),
			new Obj365("93", "사울의 불순종과 다윗의 기름 부음 ", "삼상 15~16장"),
			new Obj365("94", "다윗의 골리앗 전투 승리와 요나단과의 우정 ", "삼상 17~18장"),
			new Obj365("95", "사울에게 쫓기는 다윗 ", "삼상 19장, 시 59편"),
			new Obj365("96", "기도로 여는 하늘문 ", "삼상 20~21장, 시 34편"),
			new Obj365("97", "사울의 공안정치 ", "삼상 22장, 시 52편"),
			new Obj365("98", "임명권자 하나님 ", "삼상 23~24장, 시 57편"),
			new Obj365("99", "하나님의 테스트 ", "삼상 25~26장, 시 54편"),
			new Obj365("100", "망명지에 들려온 조국의 슬픈 소식 ", "삼상 27~31장"),
			new Obj365("101", "남유다의 왕으로 추대된 다윗 ", "삼하 1~2장"),
			new Obj365("102", "다윗의 세 번째 기름 부음과 통일왕조 수립 ", "삼하 3장~5:5"),
			new Obj365("103", "예루살렘 정복과 법궤 안치 ", "삼하 5:6~6장"),
			new Obj365("104", "종이 된 다윗 왕 ", "삼하 7~10장"),
			new Obj365("105", "우슬초 정결 ", "삼하 11~12장, 시 51편"),
			new Obj365("106", "압살롬의 암논 살해 ", "삼하 13~14장"),
			new Obj365("107", "압살롬의 반역 ", "삼하 15장, 시 3편"),
			new Obj365("108", "다윗의 도피 ", "삼하 16~17장"),
			new Obj365("109", "다윗의 복귀 ", "삼하 18~20장"),
			new Obj365("110", "다윗의 노래 ", "삼하 21~22장"),
			new Obj365("111", "다윗의 삶의 자취 ", "삼하 23~24장"),
			new Obj365("112", "다윗의 유언 ", "왕상 1~2장"),
			new Obj365("113", "지혜로운 마음을 구하는 솔로몬 ", "왕상 3~4장"),
			new Obj365("114", "성전건축 ", "왕상 5~7장"),
			new Obj365("115", "성전 낙성식 ", "왕상 8장"),
			new Obj365("116", "솔로몬의 모든 영화 ", "왕상 9~10장"),
			new Obj365("117", "지혜란 무엇인가? ", "잠 1~5장"),
			new Obj365("118", "지혜의 원리 ", "잠 6~9장"),
			new Obj365("119", "의인의 삶, 악인의 삶 ", "잠 10~15장"),
			new Obj365("120", "지혜를 구하라 ", "잠 16~20장"),
			new Obj365("121", "마음과 지혜 ", "잠 21~24장"),
			new Obj365("122", "악한 길을 피하라 ", "잠 25~29장"),
			new Obj365("123", "아굴의 잠언과 르무엘 모친의 잠언 ", "잠 30~31장"),
			new Obj365("124", "사랑이란 무엇인가? ", "아 1~4장"),
			new Obj365("125", "진실한 사랑 ", "아 5~8장"),
			new Obj365("126", "하나님을 떠난 솔로몬 ", "왕상 11장"),
			new Obj365("127", "인생의 뒤안길에서의 고백 ", "전 1~3장"),
			new Obj365("128", "유한인생 무한지혜 ", "전 4~7장"),
			new Obj365("129", "사람의 본분을 기억하라 ", "전 8~12장"),
			new Obj365("130", "욥의 고난과 탄식 ", "욥 1~3장"),
			new Obj365("131", "욥과 엘리바스의 첫 번째 논쟁 ", "욥 4~7장"),
			new Obj365("132", "욥과 빌닷의 첫 번째 논쟁 ", "욥 8~10장"),
			new Obj365("133", "욥과 소발의 첫 번째 논쟁 ", "욥 11~14장"),
			new Obj365("134", "욥과 엘리바스의 두 번째 논쟁 ", "욥 15~17장"),
			new Obj365("135", "욥과 빌닷의 두 번째 논쟁 ", "욥 18~19장"),
			new Obj365("136", "욥과 소발의 두 번째 논쟁 ", "욥 20~21장"),
			new Obj365("137", "욥과 엘리바스의 세 번째 논쟁 ", "욥 22~24장"),
			new Obj365("138", "욥과 빌닷의 세 번째 논쟁 ", "욥 25~31장"),
			new Obj365("139", "엘리후의 발언 ", "욥 32~37장 "),
			new Obj365("140", "하나님의 대답 ", "욥 38~42장"),
			new Obj365("141", "시와 찬미 ", "시 1~2, 4~9편"),
			new Obj365("142", "시와 찬미 ", "시 10~18편"),
			new Obj365("143", "시와 찬미 ", "시 19~27편"),
			new Obj365("144", "시와 찬미 ", "시 28~33편"),
			new Obj365("145", "시와 찬미 ", "시 35~41편"),
			new Obj365("146", "시와 찬미 ", "시 42~50, 53편"),
			new Obj365("147", "시와 찬미 ", "시 55~56, 58, 60~66편"),
			new Obj365("148", "시와 찬미 ", "시 67~72편"),
			new Obj365("149", "시와 찬미 ", "시 73~78편"),
			new Obj365("150", "시와 찬미 ", "시 79~85편"),
			new Obj365("151", "시와 찬미 ", "시 86~89편"),
			new Obj365("152", "시와 찬미 ", "시 91~102편"),
			new Obj365("153", "시와 찬미 ", "시 103~106편"),
			new Obj365("154", "시와 찬미 ", "시 107~118편"),
			new Obj365("155", "시와 찬미 ", "시 119편"),
			new Obj365("156", "시와 찬미 ", "시 120~134편"),
			new Obj365("157", "시와 찬미 ", "시 135~142편"),
			new Obj365("158", "시와 찬미 ", "시 143~150편"),
			new Obj365("159", "남북분열과 여로보암의 길 ", "왕상 12~14장"),
			new Obj365("160", "분쟁하는 남북왕국 ", "왕상 15장~16:20"),
			new Obj365("161", "오므리 왕조 ", "왕상 16:21~17장"),
			new Obj365("162", "오므리 왕조와 엘리야의 사역 ", "왕상 18~19장"),
			new Obj365("163", "오므리 왕조의 죄악과 아합의 최후 ", "왕상 20~22장"),
			new Obj365("164", "엘리야에서 엘리사로 ", "왕하 1~2장"),
			new Obj365("165", "엘리사가 베푼 기적의 배경 ", "왕하 3~5장"),
			new Obj365("166", "오므리 왕조와 엘리사의 사역 ", "왕하 6~8장"),
			new Obj365("167", "예후의 치적과 엘리사 ", "왕하 9~10장"),
			new Obj365("168", "요아스의 치적과 여로보암 2세 ", "왕하 11~14장"),
			new Obj365("169", "나라들에 대한 심판선언 ", "암 1~5장"),
			new Obj365("170", "정의를 강물 같이 ", "암 6~9장"),
			new Obj365("171", "호세아의 고멜 사랑 비유 ", "호 1~4장"),
			new Obj365("172", "제사보다 사랑을 원한다 ", "호 5~9장"),
			new Obj365("173", "여호와께 돌아오라 ", "호 10~14장"),
			new Obj365("174", "열방을 향한 사랑 ", "욘 1~4장"),
			new Obj365("175", "북왕국의 쇠락 ", "왕하 15~16장"),
			new Obj365("176", "히스기야의 개혁 ", "왕하 17장~18:12"),
			new Obj365("177", "이사야의 소명 ", "사 1~3장"),
			new Obj365("178", "그루터기 비유 ", "사 4~7장"),
			new Obj365("179", "구원에 대한 약속 ", "사 8~12장"),
			new Obj365("180", "이방 나라들에 대한 경고 ", "사 13~17장"),
			new Obj365("181", "애굽과 구스에 대한 경고 ", "사 18~20장"),
			new Obj365("182", "환상의 골짜기 예루살렘 ", "사 21~24장"),
			new Obj365("183", "남유다에 대한 하나님의 경고 ", "사 25~29장"),
			new Obj365("184", "의로 통치하는 왕 ", "사 30~35장"),
			new Obj365("185", "남유다를 위협하는 앗수르 ", "왕하 18:13~37, 사 36장"),
			new Obj365("186", "히스기야의 기도와 하나님의 구원 ", "왕하 19장, 사 37장"),
			new Obj365("187", "히스기야의 병과 회복 ", "왕하 20장, 사 38~39장"),
			new Obj365("188", "하나님의 위로 ", "사 40~42장"),
			new Obj365("189", "이스라엘의 회복 ", "사 43~45장"),
			new Obj365("190", "이스라엘의 구원 ", "사 46~50장"),
			new Obj365("191", "고난 받는 종 ", "사 51~55장"),
			new Obj365("192", "참된 회개 ", "사 56~59장"),
			new Obj365("193", "구원의 아름다운 소식 ", "사 60~63장"),
			new Obj365("194", "영광과 평화의 청사진 ", "사 64~66장"),
			new Obj365("195", "영광이 빠져버린 시온 산성 ", "미 1~3장"),
			new Obj365("196", "영광이 회복될 시온 산성 ", "미 4~7장"),
			new Obj365("197", "왕정 총결산 ", "왕하 21~23장"),
			new Obj365("198", "공의와 겸손을 구하라 ", "습 1~3장"),
			new Obj365("199", "의인은 믿음으로 살리라 ", "합 1~3장"),
			new Obj365("200", "열방을 향한 공의 ", "나 1~3장"),
			new Obj365("201", "마음을 찢으라 ", "욜 1~3장"),
			new Obj365("202", "남유다에 대한 설득과 심판 ", "왕하 24장, 렘 1~3장"),
			new Obj365("203", "패역한 남유다 ", "렘 4~6장"),
			new Obj365("204", "주의 계명을 떠난 이스라엘 ", "렘 7~9장"),
			new Obj365("205", "약속을 깨뜨린 이스라엘 ", "렘 10~13장"),
			new Obj365("206", "마음을 돌이키라 ", "렘 14~16장"),
			new Obj365("207", "남유다의 죄 ", "렘 17~20장"),
			new Obj365("208", "예레미야의 설득 ", "렘 21~23장"),
			new Obj365("209", "바벨론 1차 포로로 끌려간 남유다 백성들 ", "렘 24~25장"),
			new Obj365("210", "거짓 선지자들과 싸우는 예레미야 ", "렘 26~28장"),
			new Obj365("211", "끌려간 남유다 백성들에 대한 설득 ", "렘 29~31장"),
			new Obj365("212", "이스라엘의 회복에 대한 약속 ", "렘 32~33장"),
			new Obj365("213", "포위 중 항복을 위한 설득 ", "렘 34~36장"),
			new Obj365("214", "예레미야의 수난 ", "렘 37~38장"),
			new Obj365("215", "예루살렘 멸망 ", "왕하 25장, 렘 39~41장"),
			new Obj365("216", "남겨진 남유다 백성들의 행동 ", "렘 42~45장"),
			new Obj365("217", "열방에 대한 심판 ", "렘 46~48장"),
			new Obj365("218", "세계를 향한 심판 ", "렘 49~50장"),
			new Obj365("219", "하나님의 심판 ", "렘 51~52장"),
			new Obj365("220", "무너지는 예루살렘 ", "애 1~2장"),
			new Obj365("221", "소망-주의 인자와 긍휼 ", "애 3~5장"),
			new Obj365("222", "형제가 환난 당하는 날 ", "옵 1장"),
			new Obj365("223", "다윗의 계보 ", "대상 1~3장"),
			new Obj365("224", "이스라엘의 족보들 1 ", "대상 4~5장"),
			new Obj365("225", "이스라엘의 족보들 2 ", "대상 6~9장"),
			new Obj365("226", "왕이 된 다윗과 그의 용사들 ", "대상 10~12장"),
			new Obj365("227", "언약궤의 예루살렘 안치 ", "대상 13~16장"),
			new Obj365("228", "다윗의 기도와 승전기록 ", "대상 17~20장"),
			new Obj365("229", "다윗의 죄악과 회개 ", "대상 21~22장"),
			new Obj365("230", "다윗시대 직분자 계보 ", "대상 23~26장"),
			new Obj365("231", "다윗의 내각과 성전건축 준비 ", "대상 27~29장"),
			new Obj365("232", "솔로몬의 성전건축 ", "대하 1~4장"),
			new Obj365("233", "솔로몬의 성전 낙성식 ", "대하 5~7장"),
			new Obj365("234", "솔로몬의 업적 ", "대하 8~9장"),
			new Obj365("235", "남유다와 북이스라엘의 분열 ", "대하 10~13장"),
			new Obj365("236", "남유다 왕국의 초기왕들 ", "대하 14~17장"),
			new Obj365("237", "여호사밧의 시대 ", "대하 18~22장"),
			new Obj365("238", "요아스와 여호야다의 개혁 ", "대하 23~25장"),
			new Obj365("239", "웃시야, 요담, 아하스 시대 ", "대하 26~28장"),
			new Obj365("240", "히스기야의 개혁정치 ", "대하 29~31장"),
			new Obj365("241", "히스기야의 회개와 므낫세의 죄악 ", "대하 32~33장"),
			new Obj365("242", "요시야 시대와 남유다 멸망 ", "대하 34~36장"),
			new Obj365("243", "파수꾼으로의 부르심 ", "겔 1~3장", "페르시아 7권 (243~280일)"),
			new Obj365("244", "남유다에 대한 징계와 심판 ", "겔 4~7장"),
			new Obj365("245", "예루살렘의 죄악과 심판 ", "겔 8~11장"),
			new Obj365("246", "하나님을 배역하는 거짓 선지자들 ", "겔 12~14장"),
			new Obj365("247", "하나님을 등진 예루살렘 ", "겔 15~17장"),
			new Obj365("248", "심판을 거부하는 이스라엘 ", "겔 18~20장"),
			new Obj365("249", "심판받는 이스라엘 ", "겔 21~22장"),
			new Obj365("250", "사마리아와 예루살렘에 임한 심판 ", "겔 23~24장"),
			new Obj365("251", "이스라엘 주변 민족에 대한 심판 ", "겔 25~28장"),
			new Obj365("252", "애굽에 대한 심판 ", "겔 29~32장"),
			new Obj365("253", "예루살렘의 함락 ", "겔 33~35장"),
			new Obj365("254", "다시 회복될 이스라엘 ", "겔 36~37장"),
			new Obj365("255", "침략자 곡에 대한 심판과 멸망 ", "겔 38~39장"),
			new Obj365("256", "환상 중에 본 새 예루살렘 ", "겔 40~41장"),
			new Obj365("257", "하나님의 본뜻 ", "겔 42~43장"),
			new Obj365("258", "여호와의 영광으로 가득 찬 성전 ", "겔 44~46장"),
			new Obj365("259", "회복과 새로운 땅 ", "겔 47~48장"),
			new Obj365("260", "바벨론 제국에서의 위인 ", "단 1~2장"),
			new Obj365("261", "꺾이지 않는 신앙 ", "단 3~4장"),
			new Obj365("262", "제국 변천의 중심에 서서 ", "단 5~6장"),
			new Obj365("263", "다니엘의 환상과 해석 ", "단 7~9장"),
			new Obj365("264", "장래의 일들 ", "단 10~12장"),
			new Obj365("265", "다시 태어나는 공동체, 재건세대 ", "스 1~2장"),
			new Obj365("266", "성전건축의 기초를 놓다 ", "스 3~4장"),
			new Obj365("267", "우선순위를 기억하라 ", "학 1~2장"),
			new Obj365("268", "오직 성령의 능력으로 다시 ", "슥 1~6장"),
			new Obj365("269", "예루살렘의 회복 ", "슥 7~10장"),
			new Obj365("270", "이스라엘의 구원 ", "슥 11~14장"),
			new Obj365("271", "성전재건의 기쁨 ", "스 5~6장"),
			new Obj365("272", "유다 민족의 위기 ", "에 1~5장"),
			new Obj365("273", "위대한 구원 ", "에 6~10장"),
			new Obj365("274", "에스라의 결심 ", "스 7~8장"),
			new Obj365("275", "개혁을 위하여 ", "스 9~10장"),
			new Obj365("276", "최종목표를 위한 중간목표 ", "느 1~3장"),
			new Obj365("277", "성벽재건을 위한 열심 ", "느 4~7장"),
			new Obj365("278", "초막절을 기념한 신앙사경회 ", "느 8~10장"),
			new Obj365("279", "하나님의 기쁨과 이웃의 기쁨 ", "느 11~13장"),
			new Obj365("280", "천오백 년의 사랑의 아쉬움 ", "말 1~4장"),
			new Obj365("281", "약속의 결정체, 예수 ", "마 1~4장", "4복음서 (281~315일)"),
			new Obj365("282", "산상수훈 ", "마 5~7장"),
			new Obj365("283", "예수의 이적과 열두 제자 선택 ", "마 8~10장"),
			new Obj365("284", "하늘 비밀을 담은 일곱 가지 천국비유 ", "마 11~13장"),
			new Obj365("285", "예수의 갈릴리 사역 ", "마 14~16장"),
			new Obj365("286", "예루살렘을 향한 여정 ", "마 17~20장"),
			new Obj365("287", "예루살렘 입성과 예수의 설교 ", "마 21~23장"),
			new Obj365("288", "종말에 관한 설교 ", "마 24~25장"),
			new Obj365("289", "용서를 향한 예수의 열정 ", "마 26~28장"),
			new Obj365("290", "열두 제자 선택 ", "막 1~3장"),
			new Obj365("291", "예수의 이적과 가르침 1 ", "막 4~6장"),
			new Obj365("292", "예수의 이적과 가르침 2 ", "막 7~8장"),
			new Obj365("293", "변화산 사건과 예수의 가르침 ", "막 9~10장"),
			new Obj365("294", "예수의 예루살렘 입성과 대결 ", "막 11~13장"),
			new Obj365("295", "최후의 만찬과 십자가 사역 ", "막 14~16장"),
			new Obj365("296", "세례 요한 탄생 ", "눅 1~2장"),
			new Obj365("297", "구원 사역을 위한 기초 ", "눅 3~4장"),
			new Obj365("298", "훈련과 동행 ", "눅 5~6장"),
			new Obj365("299", "예수의 치유와 가르침 ", "눅 7~8장"),
			new Obj365("300", "약한 자의 이웃 ", "눅 9~10장"),
			new Obj365("301", "예수의 가르침과 이적 ", "눅 11~13장"),
			new Obj365("302", "한 영혼 사랑에 대한 예수의 가르침 ", "눅 14~16장"),
			new Obj365("303", "예수의 치유와 교훈 ", "눅 17~18장"),
			new Obj365("304", "약자를 위한 배려 ", "눅 19~20장"),
			new Obj365("305", "최후의 만찬 ", "눅 21~22장"),
			new Obj365("306", "영광과 평화로의 초대 ", "눅 23~24장"),
			new Obj365("307", "들러리의 기쁨 ", "요 1~3장"),
			new Obj365("308", "영원한 생명수이신 예수 ", "요 4~6장"),
			new Obj365("309", "죄인을 감싸주시는 예수 ", "요 7~8장"),
			new Obj365("310", "선한 목자이신 예수 ", "요 9~11장"),
			new Obj365("311", "새 계명을 주심 ", "요 12~13장"),
			new Obj365("312", "예수의 고별설교 ", "요 14~15장"),
			new Obj365("313", "제자들을 위한 예수의 기도 ", "요 16~17장"),
			new Obj365("314", "예수의 십자가 사역 ", "요 18~19장"),
			new Obj365("315", "부활하신 주님을 만난 제자들 ", "요 20~21장"),
			new Obj365("316", "증인이 된 제자들 ", "행 1~2장", "사도행전 30년 (316~350일)"),
			new Obj365("317", "세워지는 초기교회 ", "행 3~5장"),
			new Obj365("318", "그리스도인 핍박과 열방을 향한 흩어짐 ", "행 6~9장"),
			new Obj365("319", "베드로와 고넬료의 만남 ", "행 10~12장"),
			new Obj365("320", "1차 전도여행과 예루살렘 공의회 ", "행 13장~15:35"),
			new Obj365("321", "2차 전도여행 ", "행 15:36~18:22"),
			new Obj365("322", "믿음의 진보를 이루라 ", "살전 1~5장"),
			new Obj365("323", "수고하여 구원을 이루어가라 ", "살후 1~3장"),
			new Obj365("324", "진리 안에서 자유하라 ", "갈 1~3장"),
			new Obj365("325", "성령의 열매를 맺으라 ", "갈 4~6장"),
			new Obj365("326", "3차 전도여행 ", "행 18:23~19장"),
			new Obj365("327", "십자가의 도 ", "고전 1~4장"),
			new Obj365("328", "교회를 위한 권면 ", "고전 5~8장"),
			new Obj365("329", "스스로 권리를 포기한 바울의 당부 ", "고전 9~11장"),
			new Obj365("330", "성령이 주신 은사 ", "고전 12~14장"),
			new Obj365("331", "그리스도의 부활과 연보 ", "고전 15~16장"),
			new Obj365("332", "너희는 그리스도의 편지 ", "고후 1~4장"),
			new Obj365("333", "그리스도인의 구별된 삶 ", "고후 5~9장"),
			new Obj365("334", "바울의 참된 자랑 ", "고후 10~13장"),
			new Obj365("335", "복음에 빚진 자 ", "행 20:1~6, 롬 1~3장"),
			new Obj365("336", "은혜 안에 거하는 그리스도인 ", "롬 4~7장"),
			new Obj365("337", "끊을 수 없는 하나님의 사랑 ", "롬 8~11장"),
			new Obj365("338", "그리스도인의 새로운 삶 ", "롬 12~14장"),
			new Obj365("339", "땅 끝 비전과 받음직한 섬김 ", "롬 15~16장"),
			new Obj365("340", "마지막 예루살렘 방문 ", "행 20:7~23장"),
			new Obj365("341", "가이사랴에서의 2년 ", "행 24~26장"),
			new Obj365("342", "로마 교인들과의 만남 ", "행 27~28장"),
			new Obj365("343", "기쁘신 뜻대로 예정하신 구원 ", "엡 1~3장"),
			new Obj365("344", "그리스도 안에서 하나됨 ", "엡 4~6장"),
			new Obj365("345", "고난 중의 기쁨과 감사 ", "빌 1~4장"),
			new Obj365("346", "우주의 주권자 예수 그리스도 ", "골 1~4장"),
			new Obj365("347", "기적의 편지 ", "몬 1장"),
			new Obj365("348", "예수의 선한 일꾼 ", "딤전 1~6장"),
			new Obj365("349", "희망의 상속자 ", "딛 1~3장"),
			new Obj365("350", "복음과 함께 고난 받으라 ", "딤후 1~4장"),
			new Obj365("351", "오직 완전하신 예수 그리스도 ", "히 1~4장", "공동서신 9권 (351~365일)"),
			new Obj365("352", "율법의 완성이신 예수 ", "히 5~10장"),
			new Obj365("353", "삶으로 증거 되어야 할 이름, 예수 ", "히 11~13장"),
			new Obj365("354", "행함, 믿는 자의 움직임 ", "약 1~5장"),
			new Obj365("355", "소망의 반석 ", "벧전 1~5장"),
			new Obj365("356", "거짓 교훈을 물리치라 ", "벧후 1~3장"),
			new Obj365("357", "믿음을 위한 투쟁 ", "유 1장"),
			new Obj365("358", "하나님은 사랑이시다 ", "요일 1~5장"),
			new Obj365("359", "사랑과 진리의 조화 ", "요이 1장, 요삼 1장"),
			new Obj365("360", "교회를 위한 성령의 권면 ", "계 1~3장"),
			new Obj365("361", "오직 한 분을 위한 노래와 일곱 인 ", "계 4~7장"),
			new Obj365("362", "일곱 나팔의 심판과 순교자들 ", "계 8~11장"),
			new Obj365("363", "하나님의 역사와 위로 ", "계 12~15장"),
			new Obj365("364", "공의로운 심판과 준비된 미래 ", "계 16~18장"),
			new Obj365("365", "만물에 깃든 하나님의 기쁨 ", "계 19~22장") };
}

/*
 * Checks how Common.InterpretToken turns METAR and TAF groups into Japanese lines, one test per
 * kind of group, each comparing the whole returned text with one line per group read. The reports
 * are split on single spaces and read against the fixed date 2026/12/16. Times in change groups
 * come out nine hours later than written, so 08 18 becomes 9日3時. The last test checks that shift
 * on its own through TimeUTCtoJST and FormatTimeSpan.
 */
package apollo.trueway.MetarTaf;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules the METAR and TAF tabs rest on: Common's reading of each group and its times. */
public class CommonTest {

	/**
	 * split(" ") turns a double space into an empty token, so every sample here keeps to single
	 * spaces.
	 */
	private static String read(String report) {
		return Common.InterpretToken(report.split(" "), 2026, 12, 16, false);
	}

	@Test
	public void windGroups() {
		// A G gust adds 最大, and a P before the gust speed adds 以上.
		assertEquals("270方向 15KTの風\n270方向 15KT 最大25KTの風\n270方向 15KT 最大99KT以上の風\n"
				+ "方向不定 3KTの風\n無風\n", read("27015KT 27015G25KT 27015GP99KT VRB03KT 00000KT"));
		// a bare five-digit group is wind only as the first or second token
		assertEquals("方向不定 3KTの風\n270方向 15KTの風\n方向240～300で変化\n09010\n", read("VRB03 27015 240V300 09010"));
	}

	@Test(timeout = 10000)
	public void runwayVisualRange() {
		// A P or M before the range adds 以上 or 以下, a V gives a range, and U, N and D give the
		// three tendencies.
		assertEquals("RWY16R視程 1500m以上 回復傾向\nRWY34L視程 0800m～1200m 変化なし\nRWY24視程 0050m以下 悪化傾向\n",
				read("R16R/P1500U R34L/0800V1200N R24/M0050D"));
		// an unknown rest under four characters ends the scan
		assertEquals("RWY18視程 1500mFT\n", read("R18/1500FT"));
	}

	@Test
	public void cloudsWithAndWithoutType() {
		// Heights are in hundreds of feet, so 020 gives 2000 and VV002 gives 200. A /// height
		// gives 高さ不明, and a leading digit gives eighths, as in 3/8.
		assertEquals("2000フィートFEWの雲\n2000フィートBKNの積乱雲\n高さ不明 SCTの雄大積雲\n鉛直視程200フィート\n"
				+ "2000フィート 3/8 積雲\n", read("FEW020 BKN020CB SCT///TCU VV002 3CU020"));
	}

	@Test
	public void temperatureAndPressure() {
		// An M marks a minus sign, Q0998 loses its leading zero, and A3005 reads as 30.05 inHg.
		assertEquals("気温15ﾟC 露点10ﾟC\n気温15ﾟC 露点-3ﾟC\n気温-2ﾟC 露点-5ﾟC\n気圧 998hPa\n気圧 30.05inHg\n気圧 29.92inHg\n",
				read("15/10 15/M03 M02/M05 Q0998 A3005 A2992"));
	}

	@Test
	public void visibilityIsNeverTheFirstToken() {
		// 9999 is read as 10km以上, while the first 0800 passes through unchanged.
		assertEquals("0800\n視程 10km以上\n視程 0800m\n", read("0800 9999 0800"));
	}

	@Test
	public void changeGroups() {
		// Each change group opens with an empty line. 0818/0906 becomes 9日3時～9日15時, FM1230 becomes
		// 21時30分, and 0306 after BECMG becomes the hour range 12時～15時. A day range with no change
		// group before it gives 予報.
		assertEquals("\n9日3時～9日15時の間のちに\n\n21時30分からときどき\n\n12時～15時の間のちに\n360方向 10KTの風\n"
				+ "\nときどき\n視程 3000m\n靄\n\nのちに\n360方向 10KTの風\n9日3時～9日15時の予報\n21時30分から\n",
				read("BECMG 0818/0906 TEMPO FM1230 BECMG 0306 36010KT TEMPO 3000 BR BECMG 36010KT 0818/0906 FM1230"));
		// an hour range needs a group after it that is not a change group
		assertEquals("\nときどき\n視程 1215m\n\nのちに\n視程 0306m\n", read("TEMPO 1215 BECMG 0306"));
	}

	@Test
	public void forecastGroups() {
		// AMD prefixes the next time span with 修正された, and FCST with nothing timed after it gives a
		// bare 予報.
		assertEquals("\n修正された9日3時～9日15時の予報\n\n12時～15時の予報\n\n予報\n360方向 10KTの風\n",
				read("FCST AMD 0818/0906 FCST 0306 FCST 36010KT"));
	}

	@Test
	public void thunderWithDistanceDirectionMovementAndStrength() {
		// A dash or a bare hyphen joins two directions with と. MOV adds a movement, STNR gives
		// 停滞中, and no motion gives あり.
		assertEquals("強い雷が10km北と北東にあって東に移動中\n雷雲が南西にあって停滞中\n雷雲が北西と北にあり\n\n特記事項\n",
				read("HVY TS 10KM N - NE MOV E CB SW STNR CB NW-N RMK"));
		// Groups after RMK are still read here.
		assertEquals("\n特記事項\n雷雲が南西にあり\n", read("RMK CB SW"));
	}

	@Test
	public void weatherPhenomena() {
		// RE gives 過去1時間以内に, and a suffix it does not know, XX, is kept as written.
		assertEquals("弱いにわか雨\n強い雷雨ひょう\n8km以内で霧\n着氷性霧雨\n過去1時間以内に雨XX\n",
				read("-SHRA +TSRAGR VCFG FZDZ RERAXX"));
	}

	@Test
	public void maxWindAndPassThrough() {
		// MAX WIND with a speed makes one line, but without a number each word, and PROB30, passes
		// through as it is.
		assertEquals("最大風速40KT\nAUTO\nMAX\nWIND\nKT\nPROB30\n", read("MAX WIND 40KT AUTO MAX WIND KT PROB30"));
	}

	@Test
	public void timesInJst() {
		// Adding nine hours to 20:00 on the last day of the year moves it to 05:00 on the first of
		// the next year.
		assertEquals("2027/01/01 05:00", Common.TimeUTCtoJST("2026/12/31 20:00"));
		assertEquals("1日3時～1日15時", Common.FormatTimeSpan("3118/0106", 2026, 12, 31));
	}
}

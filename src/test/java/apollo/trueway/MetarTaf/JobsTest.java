package apollo.trueway.MetarTaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** One test a job, through MainActivity and its tabs as Launch runs them, against a NOAA server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	/**
	 * The double space before 9999 and the trailing newline let the tests check that the stored
	 * report is collapsed to single spaces.
	 */
	static final String METAR = "2026/12/16 03:00\nRJTT 160300Z 34018G30KT 310V020  9999 FEW020 08/M03 Q1018\n";
	/**
	 * The six-space continuation lines come back joined into one line by single spaces, as the RAW
	 * tab test shows.
	 */
	static final String TAF = "2026/12/16 02:31\nTAF RJTT 160231Z 1603/1712 34015KT 9999 FEW020\n"
			+ "      BECMG 1606/1609 36008KT\n      TEMPO 1612/1615 -SHRA\n      FM1500 VRB03KT\n";

	/**
	 * Maps a request path to the body the server returns. A path with no entry, such as RJOO's,
	 * gets a 404.
	 */
	final Map<String, String> files = new HashMap<>();
	final Launch app = new Launch();
	HttpServer server;

	@Before
	public void start() throws IOException {
		// Port 0 lets the system pick a free port, which is read back below to build the
		// noaa.server value.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = files.get(exchange.getRequestURI().getPath());
			if (body == null) {
				// A length of -1 sends the 404 with no body.
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
				// The length is taken from the UTF-8 bytes, not the character count, so that it
				// matches what is written.
				exchange.sendResponseHeaders(200, bytes.length);
				exchange.getResponseBody().write(bytes);
			}
			exchange.close();
		});
		server.start();
		// The property and both files are set before app.start(), so every fetch in the test goes
		// to this server.
		System.setProperty("noaa.server", "http://127.0.0.1:" + server.getAddress().getPort());
		files.put("/pub/data/observations/metar/stations/RJTT.TXT", METAR);
		files.put("/pub/data/forecasts/taf/stations/RJTT.TXT", TAF);
		app.start();
	}

	@After
	public void stop() {
		// A delay of 0 stops the server at once, so the next test can bind a new port.
		server.stop(0);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * For a matrix that only rotates and scales, atan2(skewY, scaleX) is the rotation angle.
	 * Adding 360 before the modulo maps -15° to 345. A zero-scale matrix gives atan2(0, 0), which
	 * is 0.
	 */
	static long angle(ImageView view) {
		float[] m = new float[9];
		view.getImageMatrix().getValues(m);
		return Math.round(Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])) + 360) % 360;
	}

	/**
	 * Moves the paused main looper on by 50 ms. In these tests each tick moves the arrow by one
	 * step.
	 */
	static void tick() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	@Test
	public void startShowsSpinnerCodeFieldGoAndFourTabs() {
		Spinner spinner = (Spinner) app.main.findViewById(R.id.spinner1);
		// Position 0 is selected at start and fetches nothing, which leaves the WIND texts empty.
		// Airports run from 1, RJAA, to 104, ROTM.
		assertEquals(105, spinner.getCount());
		assertEquals(0, spinner.getSelectedItemPosition());
		assertEquals("RJAA", Common.Left(spinner.getItemAtPosition(1).toString(), 4));
		assertEquals("ROTM", Common.Left(spinner.getItemAtPosition(104).toString(), 4));
		assertNotNull(app.main.findViewById(R.id.editCode));
		assertNotNull(app.main.findViewById(R.id.buttonGo));
		assertEquals("WIND METAR TAF RAW", app.title("wnd") + " " + app.title("met") + " " + app.title("taf") + " " + app.title("raw"));
		assertEquals("wnd", app.main.getTabHost().getCurrentTabTag());
		assertEquals("", text(app.tabs.get("wnd"), R.id.textWindDateTime) + text(app.tabs.get("wnd"), R.id.textWind));
	}

	@Test
	public void pickingAnAirportFetchesAndPushesToEveryOpenTab() {
		// Every tab is shown first so that each one has a live activity to receive the fetched
		// reports.
		for (String tag : Launch.TAGS) {
			app.show(tag);
		}
		Spinner spinner = (Spinner) app.main.findViewById(R.id.spinner1);
		spinner.setSelection(95);
		assertEquals("RJTT", Common.Left(spinner.getSelectedItem().toString(), 4));
		// Selecting an item alone starts the fetch. Running the looper until it is idle lets the
		// queued work reach the tabs.
		shadowOf(Looper.getMainLooper()).idle();

		// The date line and the report are joined by one space, and the run of spaces before 9999
		// is collapsed.
		String met = "2026/12/16 03:00 RJTT 160300Z 34018G30KT 310V020 9999 FEW020 08/M03 Q1018";
		assertEquals(met, MainActivity.m_sMet);
		// 03:00 UTC is shown as 12:00, and the TAF's 02:31 as 11:31.
		assertEquals("2026/12/16 12:00", text(app.tabs.get("wnd"), R.id.textWindDateTime));
		assertEquals("2026/12/16 12:00", text(app.tabs.get("met"), R.id.textMetDateTime));
		assertEquals("2026/12/16 11:31", text(app.tabs.get("taf"), R.id.textTafDateTime));
		assertEquals(met, text(app.tabs.get("raw"), R.id.textRawMetar));
	}

	@Test
	public void goMovesTheSpinnerOrToastsForAnEmptyOrUnknownCode() {
		// A lower-case code is accepted, and editCode is cleared afterwards.
		app.go("rjtt");
		Spinner spinner = (Spinner) app.main.findViewById(R.id.spinner1);
		assertEquals("RJTT", Common.Left(spinner.getSelectedItem().toString(), 4));
		assertEquals("", text(app.main, R.id.editCode));
		assertEquals("2026/12/16 12:00", text(app.tabs.get("wnd"), R.id.textWindDateTime));

		app.go("");
		assertEquals("空港コードを入力してください", ShadowToast.getTextOfLatestToast());
		// An unknown code only shows a toast, so m_sAirport keeps the last airport found.
		app.go("RJXX");
		assertEquals("その空港コードはありません", ShadowToast.getTextOfLatestToast());
		assertEquals("RJTT", MainActivity.m_sAirport);
	}

	@Test
	public void windTabReadsTheWindAndSwingsTheArrowOverTheRunway() {
		app.go("RJTT");
		WindActivity wind = (WindActivity) app.tabs.get("wnd");
		assertEquals("2026/12/16 12:00", text(wind, R.id.textWindDateTime));
		// Only the wind, variation and visibility lines appear here, while the METAR tab also
		// shows cloud, temperature and pressure.
		assertEquals("340方向 18KT 最大30KTの風\n方向310～020で変化\n視程 10km以上\n", text(wind, R.id.textWind));
		ImageView runway = (ImageView) wind.findViewById(R.id.imageRunway);
		assertEquals(R.drawable.rjtt, shadowOf(runway.getDrawable()).getCreatedFromResId());
		ImageView arrow = (ImageView) wind.findViewById(R.id.imageWind);
		// The colour comes from the mean speed of 18 KT, not the 30 KT gust.
		assertEquals(new PorterDuffColorFilter(wind.WindSpeedColor(18), PorterDuff.Mode.SRC_ATOP), arrow.getColorFilter());
		// With 310V020 the arrow starts at 340 and moves 5° a tick toward 020.
		tick();
		assertEquals(340, angle(arrow));
		tick();
		assertEquals(345, angle(arrow));
	}

	@Test
	public void metarTabReadsTheReportOutInJapanese() {
		// The tab is shown before Go so that it is open when the fetch pushes the report to it.
		Activity met = app.show("met");
		app.go("RJTT");
		assertEquals("2026/12/16 12:00", text(met, R.id.textMetDateTime));
		assertEquals("340方向 18KT 最大30KTの風\n方向310～020で変化\n視程 10km以上\n2000フィートFEWの雲\n"
				+ "気温8ﾟC 露点-3ﾟC\n気圧 1018hPa\n", text(met, R.id.textMetar));
	}

	@Test
	public void tafTabReadsTheForecastWithItsChangeGroups() {
		Activity taf = app.show("taf");
		app.go("RJTT");
		assertEquals("2026/12/16 11:31", text(taf, R.id.textTafDateTime));
		// 1603/1712 becomes 16日12時～17日21時. FM1500 becomes 0時0分 with no day, since 15 plus 9 rolls
		// the hour over to 0.
		assertEquals("16日12時～17日21時の予報\n340方向 15KTの風\n視程 10km以上\n2000フィートFEWの雲\n"
				+ "\n16日15時～16日18時の間のちに\n360方向 8KTの風\n"
				+ "\n16日21時～17日0時の間ときどき\n弱いにわか雨\n"
				+ "0時0分から\n方向不定 3KTの風\n", text(taf, R.id.textTaf));
	}

	@Test
	public void rawTabShowsTheNormalisedReports() {
		Activity raw = app.show("raw");
		app.go("RJTT");
		assertEquals("2026/12/16 03:00 RJTT 160300Z 34018G30KT 310V020 9999 FEW020 08/M03 Q1018", text(raw, R.id.textRawMetar));
		assertEquals("2026/12/16 02:31 TAF RJTT 160231Z 1603/1712 34015KT 9999 FEW020 BECMG 1606/1609 36008KT "
				+ "TEMPO 1612/1615 -SHRA FM1500 VRB03KT", text(raw, R.id.textRawTaf));
	}

	@Test
	public void aStationWithoutReportsIsNotFound() {
		for (String tag : Launch.TAGS) {
			app.show(tag);
		}
		app.go("RJOO");
		assertEquals("Not Found!", text(app.tabs.get("wnd"), R.id.textWindDateTime));
		assertEquals("Not Found!", text(app.tabs.get("met"), R.id.textMetDateTime));
		assertEquals("Not Found!", text(app.tabs.get("taf"), R.id.textTafDateTime));
		assertEquals("", text(app.tabs.get("raw"), R.id.textRawMetar) + text(app.tabs.get("raw"), R.id.textRawTaf));
	}

	@Test
	public void aTabFirstShownAfterAFetchShowsTheCurrentAirport() {
		// Only the WIND tab is open during the fetch. The other tabs are created later and must
		// read the current airport when they start.
		app.go("RJTT");
		assertEquals("2026/12/16 12:00", text(app.show("met"), R.id.textMetDateTime));
		assertEquals("2026/12/16 11:31", text(app.show("taf"), R.id.textTafDateTime));
		assertEquals(MainActivity.m_sTaf, text(app.show("raw"), R.id.textRawTaf));
	}

	@Test
	public void localTextIsNormalisedLikeAFetch() {
		// Newlines and runs of spaces each become one space. The METAR's trailing newline leaves a
		// trailing space, and the TAF has no trailing newline.
		app.main.GetMetarLocal("RJTT 160300Z\n  34018KT   9999\n");
		app.main.GetTafLocal("TAF RJTT\n      BECMG 1606/1609");
		assertEquals("RJTT 160300Z 34018KT 9999 ", MainActivity.m_sMet);
		assertEquals("TAF RJTT BECMG 1606/1609", MainActivity.m_sTaf);
	}
}

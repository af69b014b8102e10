/*
 * Checks which groups WindActivity.EditWind reads and how the arrow moves, using hand-written
 * METAR bodies after a fixed date and RJTT header. It steps the main looper with JobsTest's tick
 * and reads the arrow's rotation with angle after each step. The wind tab and arrow come from a
 * fresh Launch.start() before each test.
 */
package apollo.trueway.MetarTaf;

import static apollo.trueway.MetarTaf.JobsTest.angle;
import static apollo.trueway.MetarTaf.JobsTest.text;
import static apollo.trueway.MetarTaf.JobsTest.tick;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.Matrix;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

/** The rules the WIND tab rests on: which groups it reads, and how the arrow shows the wind. */
@RunWith(RobolectricTestRunner.class)
public class WindRulesTest {
	final Launch app = new Launch();
	WindActivity wind;
	ImageView arrow;

	@Before
	public void start() {
		app.start();
		wind = (WindActivity) app.tabs.get("wnd");
		arrow = (ImageView) wind.findViewById(R.id.imageWind);
	}

	private void edit(String body) {
		// The body follows four tokens, the date, the time, RJTT and 160300Z, so its groups are
		// never the first tokens of the report.
		wind.EditWind("RJTT", "2026/12/16 03:00 RJTT 160300Z " + body);
	}

	/**
	 * Collects the arrow angle after each of count ticks, in order.
	 */
	private List<Long> ticks(int count) {
		List<Long> angles = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			tick();
			angles.add(angle(arrow));
		}
		return angles;
	}

	@Test
	public void noWindGroupsAfterRmkBecmgTempoOrFcst() {
		for (String mark : new String[] {"RMK", "BECMG", "TEMPO", "FCST"}) {
			// Every group after the mark is ignored, so the 36020KT wind and the 240V300 variation
			// never reach the text or the arrow.
			edit("27010KT 9999 " + mark + " 36020KT 240V300 5000");
			assertEquals(mark, "270方向 10KTの風\n視程 10km以上\n", text(wind, R.id.textWind));
			assertEquals(mark, 270, angle(arrow));
		}
		// The bare 27010 is still read as wind here, and 0800 as visibility.
		edit("27010 0800");
		assertEquals("270方向 10KTの風\n視程 0800m\n", text(wind, R.id.textWind));
		// a report with no wind group leaves the arrow unturned
		edit("NIL");
		assertEquals(0, angle(arrow));
	}

	@Test
	public void calmHidesTheArrow() {
		// A calm wind leaves both scale entries at zero, which draws the arrow at zero size.
		edit("00000KT 9999");
		tick();
		float[] m = new float[9];
		arrow.getImageMatrix().getValues(m);
		assertEquals(0f, m[Matrix.MSCALE_X], 0f);
		assertEquals(0f, m[Matrix.MSCALE_Y], 0f);
	}

	@Test
	public void variableWindSwingsBetweenItsBounds() {
		edit("27010KT 260V280");
		// The arrow moves 5° a tick from 270 up to 280, then back down to 260 and up again.
		assertEquals(Arrays.asList(270L, 275L, 280L, 275L, 270L, 265L, 260L, 265L), ticks(8));
	}

	@Test
	public void vrbWindSpinsTheArrowUntilTheTabIsDestroyed() {
		edit("VRB05KT");
		// For VRB the arrow turns 45° a tick and wraps from 315 back to 0.
		assertEquals(Arrays.asList(0L, 45L, 90L, 135L, 180L, 225L, 270L, 315L, 0L, 45L), ticks(10));
		// After onDestroy the arrow stays where the last tick left it.
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(wind);
		assertEquals(Arrays.asList(45L, 45L), ticks(2));
	}

	@Test
	public void runwayImageFallsBackToDummy() {
		// Only an exact upper-case code finds its drawable, and any other code gets the dummy.
		assertEquals(R.drawable.rjoo, wind.RunwayImage("RJOO"));
		assertEquals(R.drawable.dummy, wind.RunwayImage("rjoo"));
		assertEquals(R.drawable.dummy, wind.RunwayImage("XXXX"));
	}

	@Test
	public void arrowColourFallsWithSpeedToRedAt40Kt() {
		// Hue 90 at 20 KT and pure red, hue 0, at 40 KT.
		assertEquals(Color.HSVToColor(new float[] {90, 1, 1}), wind.WindSpeedColor(20));
		assertEquals(Color.RED, wind.WindSpeedColor(40));
	}
}

/*
 * Wraps one Robolectric-built MainActivity for both JobsTest and WindRulesTest and for the run
 * job. start builds it, show switches the TabHost and builds each tab's activity once, keeping it
 * in tabs, go types a code and presses Go, and title reads a tab's label. The run job prints the
 * text of every tab after each code and saves a PNG of each tab. Native graphics mode is what lets
 * draw paint real pixels into those PNGs.
 */
package apollo.trueway.MetarTaf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app in Robolectric, its Android host here, the way a user does. Run by name
 * (see README): -Dairports=CODE,... are typed in turn, -Dnoaa.server points the fetch at a server.
 * The tests show the tabs through it too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	/**
	 * Tab tags in the order that run prints them and that the tests loop over.
	 */
	static final String[] TAGS = {"wnd", "met", "taf", "raw"};

	MainActivity main;
	/**
	 * Maps a tab tag to the activity that show built for it. Entries are never removed, so a
	 * destroyed activity stays in the map.
	 */
	final Map<String, Activity> tabs = new HashMap<>();

	/** Starts MainActivity, which shows the WIND tab first. */
	void start() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Showing the current tab at once puts "wnd" into tabs, which WindRulesTest reads straight
		// after start().
		show(main.getTabHost().getCurrentTabTag());
	}

	/**
	 * Shows a tab as TabHost does, which Robolectric leaves out: the first showing starts the tab's
	 * activity from its TabSpec's intent, later ones find it kept.
	 */
	Activity show(String tag) {
		TabHost tabHost = main.getTabHost();
		// The tab is switched before the lookup, so the current tab changes even when the activity
		// is already kept.
		tabHost.setCurrentTabByTag(tag);
		return tabs.computeIfAbsent(tag, t -> {
			// The TabSpec's content is an intent whose component names the tab's activity class.
			Intent intent = shadowOf(shadowOf(tabHost).getSpecByTag(t)).getContentAsIntent();
			try {
				Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				// The TabSpec's intent is handed to the activity, and setup() runs it through
				// create, start and resume.
				return Robolectric.buildActivity(cls, intent).setup().get();
			} catch (ClassNotFoundException e) {
				// The lambda cannot throw the checked exception, so it is wrapped in an unchecked
				// one.
				throw new IllegalStateException(e);
			}
		});
	}

	/** Types a code into editCode, presses Go and lets the main looper run. */
	void go(String code) {
		((EditText) main.findViewById(R.id.editCode)).setText(code);
		main.findViewById(R.id.buttonGo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each tab's indicator is a custom view whose textView1 holds the label.
	 */
	String title(String tag) {
		View indicator = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getIndicatorAsView();
		return ((TextView) indicator.findViewById(R.id.textView1)).getText().toString();
	}

	@Test
	public void run() throws Exception {
		start();
		for (String tag : TAGS) {
			System.out.println("tab " + tag + ": " + title(tag));
		}
		// With no airports property the default "" splits into one empty code, so a single round
		// runs go("") and shows the empty-code toast.
		for (String code : System.getProperty("airports", "").split(",")) {
			System.out.println("== " + code);
			// Resetting the toasts keeps a toast from an earlier code from being printed again.
			ShadowToast.reset();
			go(code);
			if (ShadowToast.getLatestToast() != null) {
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
			for (String tag : TAGS) {
				View root = show(tag).getWindow().getDecorView();
				System.out.println("-- " + title(tag));
				printTexts(root.findViewById(android.R.id.content));
				// The bitmap is the size of the decor view, and drawing the root captures the
				// whole window.
				Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
				root.draw(new Canvas(bitmap));
				// Files are written as target/CODE-tag.png, so the target directory must already
				// exist.
				try (OutputStream out = new FileOutputStream("target/" + code + "-" + tag + ".png")) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
			}
		}
	}

	/**
	 * Walks the views depth-first and prints every TextView, including EditText and Button since
	 * they extend it. It does not descend into a TextView.
	 */
	private static void printTexts(View view) {
		if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

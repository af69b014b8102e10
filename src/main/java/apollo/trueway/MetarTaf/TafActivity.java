/*
 * Shows the TAF for the airport chosen in MainActivity. onCreate clears the two text views, stores
 * this activity in MainActivity.m_contextTaf and, when an airport is already selected, calls
 * EditTaf with MainActivity's stored code and report. EditTaf shows the converted header time and
 * the text that Common.InterpretToken builds from the space-split report body.
 */
package apollo.trueway.MetarTaf;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TafActivity extends Activity {
	private static final String TAG = "*MetarTaf*";
	private static boolean DEBUG_MODE = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taf_layout);
		
		if (DEBUG_MODE) Log.d(TAG, "*TafActivity* onCreate()");

		// Screens under 960 pixels tall get a scroll view sized to the screen minus fixed margins;
		// a 540×800 screen gives 532×510.
		if (MainActivity.m_nScreenHeight < 960) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(MainActivity.m_nScreenWidth-8, MainActivity.m_nScreenHeight-290);
			this.findViewById(R.id.scrollView1).setLayoutParams(lp);
		}

		MainActivity.m_contextTaf = this;
		
		((TextView) findViewById(R.id.textTafDateTime)).setText("");
		((TextView) findViewById(R.id.textTaf)).setText("");

		// Show the already selected airport
		if (MainActivity.m_nAirport>0) EditTaf(MainActivity.m_sAirport, MainActivity.m_sTaf);
	} // onCreate
	
	/**
	 * Takes sTaf as a 16-character date-time prefix followed by the report; year, month and day
	 * are parsed as integers from fixed positions in that prefix.
	 */
	public void EditTaf(String sCode, String sTaf) {
		if (DEBUG_MODE) Log.d(TAG, "*TafActivity* EditTaf(" + sTaf + ")");
		
		if (sTaf.length() <= 0) {
			((TextView) findViewById(R.id.textTafDateTime)).setText("Not Found!");
			((TextView) findViewById(R.id.textTaf)).setText("");
		}
		else {
			// Change TimeUTC to TimeJST
			((TextView) findViewById(R.id.textTafDateTime)).setText(Common.TimeUTCtoJST(sTaf.substring(0, 16)));

			// DateTimeOrigin = first 16 letters (year, month, day and time)
			String sDateTimeOrigin = sTaf.substring(0, 16);
			int nYear = Integer.parseInt(Common.Left(sDateTimeOrigin, 4));
			int nMonth = Integer.parseInt(Common.Mid(sDateTimeOrigin, 5, 2));
			int nDay = Integer.parseInt(Common.Mid(sDateTimeOrigin, 8, 2));
			
			// sOut = use it for sentence
			String sOut = "";

			// Cut Taf text
			int nBody = sTaf.indexOf(sCode);
			// The body starts 13 characters past the first place sCode occurs in sTaf, so the
			// report must contain the code ahead of its tokens.
			String sBody = sTaf.substring(nBody+13);
			if (DEBUG_MODE) Log.i(TAG, "*TafActivity* EditTaf   sBody   >> " + sBody);
			
			// Parsing and interpreting TAF message
			if (sBody.length() > 0) {
				String[] sTokens = sBody.split(" ");
				if (DEBUG_MODE) {
					for (int i=0; i<sTokens.length; i++) {
						Log.i(TAG, "*TafActivity* EditTaf   TOKEN>> " + sTokens[i]);
					}
				}			
				// The whole displayed text comes from Common.InterpretToken, which receives every
				// body token plus the date parsed from the prefix.
				sOut = Common.InterpretToken(sTokens, nYear, nMonth, nDay, false);
			}
			
			((TextView) findViewById(R.id.textTaf)).setText(sOut);
			
		}
		
	} // EditTaf
	
	

} // TafActivity

/*
 * Shows the wind part of a METAR. EditWind keeps only the wind-related tokens and renders them
 * through Common.InterpretToken. It also shows a runway picture for the airport and draws a
 * translucent arrow, rotated to the wind direction and coloured by speed. When the wind is
 * variable, EditWind sets the m_n* fields and m_bRepeat and posts message 1. The handler then
 * redraws the arrow and reposts itself every 50 ms until m_bRepeat is cleared or the message is
 * removed. onCreate stores this activity in MainActivity.m_contextWind and calls EditWind if an
 * airport is already selected.
 */
package apollo.trueway.MetarTaf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WindActivity extends Activity {
	private static final String TAG = "*MetarTaf*";
	/**
	 * Gates every Log call in this class.
	 */
	private static boolean DEBUG_MODE = false;
	
	/**
	 * Uses ScaleType.MATRIX, so rotation and hiding are done purely through the image matrix set
	 * on it.
	 */
	private ImageView m_imageWindArrow;
	
	// For Animation Wind Direction
	private boolean m_bRepeat;
	/**
	 * Angle in degrees drawn on the next animation tick; it may run past 360 while sweeping a
	 * range that crosses north.
	 */
	private int m_nDirection;
	/**
	 * Lower and upper bounds of the sweep, or both -1 for a continuous full spin.
	 */
	private int m_nVariableF, m_nVariableT;
	/**
	 * Degrees added per tick: ±5 when sweeping a range, 45 when spinning.
	 */
	private int m_nPlusMinus;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wind_layout);

		if (DEBUG_MODE) Log.d(TAG, "*WindActivity* onCreate()");

		if (MainActivity.m_nScreenHeight < 960) {
			// On screens under 960 pixels tall the layout is shrunk to the screen minus fixed
			// margins; 540×800 gives 532×387.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(MainActivity.m_nScreenWidth-8, MainActivity.m_nScreenHeight-413);
			this.findViewById(R.id.relativeLayout1).setLayoutParams(lp);
		}

		MainActivity.m_contextWind = this;
		
		((TextView) findViewById(R.id.textWindDateTime)).setText("");
		((TextView) findViewById(R.id.textWind)).setText("");
		((ImageView) findViewById(R.id.imageRunway)).setImageResource(R.drawable.dummy);
        m_imageWindArrow = (ImageView)findViewById(R.id.imageWind);
        m_imageWindArrow.setScaleType(ImageView.ScaleType.MATRIX);
        Matrix matrix = new Matrix();
        // A zero scale hides the arrow until EditWind draws a wind.
        matrix.setScale(0, 0);
        m_imageWindArrow.setImageMatrix(matrix);

        if (MainActivity.m_nAirport>0) {
			EditWind(MainActivity.m_sAirport, MainActivity.m_sMet);
		}
	} // onCreate
	
	/**
	 * Expects sMet in the same form as the TAF screen uses: a 16-character date-time prefix, then
	 * the report, with the body starting 13 characters past where sCode first occurs.
	 */
	public void EditWind(String sCode, String sMet) {
		if (DEBUG_MODE) Log.d(TAG, "*WindActivity* EditWind(" + sMet + ")");
		
		// Not Animation; a tick still pending from an earlier call is dropped
		m_bRepeat = false;
		// Clearing m_bRepeat and removing message 1 stops any earlier animation before new data is
		// drawn, so two tick chains never run at once.
		handler.removeMessages(1);
		
		if (sMet.length() <= 0) {
			((TextView) findViewById(R.id.textWindDateTime)).setText("Not Found!");
			((TextView) findViewById(R.id.textWind)).setText("");
		}
		else {
			// Change TimeUTC to TimeJST
			((TextView) findViewById(R.id.textWindDateTime)).setText(Common.TimeUTCtoJST(sMet.substring(0, 16)));

			// DateTimeOrigin = first 16 letters (year, month, day and time)
			String sDateTimeOrigin = sMet.substring(0, 16);
			int nYear = Integer.parseInt(Common.Left(sDateTimeOrigin, 4));
			int nMonth = Integer.parseInt(Common.Mid(sDateTimeOrigin, 5, 2));
			int nDay = Integer.parseInt(Common.Mid(sDateTimeOrigin, 8, 2));
			
			// sOut = use it for sentence
			String sOut = "";

			// sWind = use it for animation
			String sWind = "";
			String sWindVariable = "";

			// RMK, BECMG, TEMPO, FCST
			boolean bIgnoreWind = false;
			
			// Cut Metar text
			int nBody = sMet.indexOf(sCode);
			String sBody = sMet.substring(nBody+13);
			if (DEBUG_MODE) Log.i(TAG, "*WindActivity* EditWind   sBody   >> " + sBody);
			
			// Parsing
			if (sBody.length() > 0) {
				String[] sTokens = sBody.split(" ");
				
				// Analysis of Wind information
				for (int i=0; i<sTokens.length; i++) {
					// A wind group is matched by length and by character class at fixed positions.
					// For example, "27015G25KT" is length 10, with five digits, 'G' at index 5,
					// two digits and then "KT". A bare five-digit token counts only as the first
					// or second token.
					if ((sTokens[i].length() == 7 && Common.IsNumeric(Common.Left(sTokens[i], 5)) && Common.Right(sTokens[i], 2).equals("KT")) || // dddffKT
						(sTokens[i].length() == 7 && Common.Left(sTokens[i], 3).equals("VRB") && Common.IsNumeric(Common.Mid(sTokens[i], 3, 2)) && Common.Right(sTokens[i], 2).equals("KT")) || // VRBffKT
						(sTokens[i].length() ==10 && Common.IsNumeric(Common.Left(sTokens[i], 5)) && (Common.Mid(sTokens[i], 5, 1).equals("G")) && Common.IsNumeric(Common.Mid(sTokens[i], 6, 2)) && Common.Right(sTokens[i], 2).equals("KT")) || // dddffGggKT
						(sTokens[i].length() ==10 && Common.Left(sTokens[i], 3).equals("VRB") && Common.IsNumeric(Common.Mid(sTokens[i], 3, 2)) && (Common.Mid(sTokens[i], 5, 1).equals("G")) && Common.IsNumeric(Common.Mid(sTokens[i], 6, 2)) && Common.Right(sTokens[i], 2).equals("KT")) || // VRBffGggKT
						(sTokens[i].length() ==11 && Common.IsNumeric(Common.Left(sTokens[i], 5)) && (Common.Mid(sTokens[i], 5, 2).equals("GP")) && Common.IsNumeric(Common.Mid(sTokens[i], 7, 2)) && Common.Right(sTokens[i], 2).equals("KT")) || // dddffGPggKT
						(sTokens[i].length() ==11 && Common.Left(sTokens[i], 3).equals("VRB") && Common.IsNumeric(Common.Mid(sTokens[i], 3, 2)) && (Common.Mid(sTokens[i], 5, 2).equals("GP")) && Common.IsNumeric(Common.Mid(sTokens[i], 7, 2)) && Common.Right(sTokens[i], 2).equals("KT")) || // VRBffGPggKT
						(sTokens[i].length() == 5 && Common.Left(sTokens[i], 3).equals("VRB") && Common.IsNumeric(Common.Right(sTokens[i], 2))) || // VRBff
						(sTokens[i].length() == 8 && Common.IsNumeric(Common.Left(sTokens[i], 5)) && (Common.Mid(sTokens[i], 5, 1).equals("G")) && Common.IsNumeric(Common.Right(sTokens[i], 2))) || // dddffGgg
						(sTokens[i].length() == 8 && Common.Left(sTokens[i], 3).equals("VRB") && Common.IsNumeric(Common.Mid(sTokens[i], 3, 2)) && (Common.Mid(sTokens[i], 5, 1).equals("G")) && Common.IsNumeric(Common.Right(sTokens[i], 2))) || // VRBffGgg
						(sTokens[i].length() == 9 && Common.IsNumeric(Common.Left(sTokens[i], 5)) && (Common.Mid(sTokens[i], 5, 2).equals("GP")) && Common.IsNumeric(Common.Right(sTokens[i], 2))) || // dddffGPgg
						(sTokens[i].length() == 9 && Common.Left(sTokens[i], 3).equals("VRB") && Common.IsNumeric(Common.Mid(sTokens[i], 3, 2)) && (Common.Mid(sTokens[i], 5, 2).equals("GP")) && Common.IsNumeric(Common.Right(sTokens[i], 2))) || // VRBffGPgg
						((i==0 || i==1) && sTokens[i].length() == 5 && Common.IsNumeric(sTokens[i]))) {		// dddff as first or second token

						// sOut collects every wind group found before the first marker, while
						// sWind keeps only the last of them to drive the arrow.
						if (!bIgnoreWind) {
							sOut += sTokens[i];
							sOut += " ";

							// sWind = use it for animation
							sWind = sTokens[i];
						}
					}
					else if (sTokens[i].length() == 7 && Common.Mid(sTokens[i], 3, 1).equals("V")) {
						if (!bIgnoreWind) {
							sOut += sTokens[i];
							sOut += " ";

							// sWindVariable = use it for animation
							sWindVariable = sTokens[i];
						}
					}
					else if (sTokens[i].length() == 4 && Common.IsNumeric(sTokens[i])) {
						if (i > 0) {
							// skip a 4-digit token following TEMPO, BECMG or FCST
							if (!sTokens[i-1].equals("TEMPO") && !sTokens[i-1].equals("BECMG") && !sTokens[i-1].equals("FCST")) {
								if (!bIgnoreWind) {
									sOut += sTokens[i];
									sOut += " ";
								}
							}
						}
					}
					
					// Ignore wind after RMK/BECMG/TEMPO/FCST
					else if (sTokens[i].equals("RMK")) {
						// Once set, the flag stays true for the rest of the tokens, so later
						// groups still match but are dropped.
						bIgnoreWind = true;
					}
					else if (sTokens[i].equals("BECMG")) {
						bIgnoreWind = true;
					}
					else if (sTokens[i].equals("TEMPO")) {
						bIgnoreWind = true;
					}
					else if (sTokens[i].equals("FCST")) {
						bIgnoreWind = true;
					}
				}

				// Interpret Metar message
				String[] sWindTokens = sOut.split(" "); 
				if (DEBUG_MODE) {
					for (int i=0; i<sWindTokens.length; i++) {
						Log.i(TAG, "*WindActivity* EditWind   TOKEN>> " + sWindTokens[i]);
					}
				}			
				sOut = Common.InterpretToken(sWindTokens, nYear, nMonth, nDay, false);
			}
			
			((TextView) findViewById(R.id.textWind)).setText(sOut);
			
			((ImageView) findViewById(R.id.imageRunway)).setImageResource(RunwayImage(sCode));

			//** Animation for Wind Direction from here **
			int nDirection = -1;
			int nSpeed = -1;
			int nVariableF = -1;
			int nVariableT = -1;
			
			// Initialize Wind Arrow 
			Matrix matrix = new Matrix();
	        m_imageWindArrow.setScaleType(ImageView.ScaleType.MATRIX);
	        m_imageWindArrow.setImageMatrix(matrix);
			
			// Wind Arrow direction and rotate
	        if (sWind.length() >= 5 && Common.IsNumeric(Common.Mid(sWind, 3, 2))) {
		        nSpeed = Integer.parseInt(Common.Mid(sWind, 3, 2));
		        if (nSpeed == 0) {	// Wind Speed is 0 kt
		        	// Calm wind hides the arrow, and nSpeed 0 also keeps both animation branches
		        	// from starting.
		        	matrix.setScale(0.0f, 0.0f);
		        }
		        else {
			        if (Common.IsNumeric(Common.Left(sWind, 3))) { 
			        	nDirection = Integer.parseInt(Common.Left(sWind, 3)); 
				        matrix.setRotate(nDirection, m_imageWindArrow.getWidth()/2, m_imageWindArrow.getHeight()/2);
			        }
		        }
	        }
	        
	        // dddVddd
	        if (sWindVariable.length() == 7) {
	        	// "240V300" gives 240 and 300. The length check alone guards these parses.
	        	nVariableF = Integer.parseInt(Common.Left(sWindVariable, 3));
	        	nVariableT = Integer.parseInt(Common.Right(sWindVariable, 3));
	        }
	        
	        // Change Wind Arrow Color
	        m_imageWindArrow.setColorFilter(WindSpeedColor(nSpeed));
	        
	        // Now Wind Arrow Animation
			m_imageWindArrow.setAlpha(128);
			// A range is normalised so the lower bound is below the upper one. For "350V030" with
			// direction 010, the bound 30 becomes 390 and the direction becomes 370, so the sweep
			// runs 350→390 without wrapping. A lower bound of 360 is first treated as 0.
			if ((nVariableF >= 0) && (nVariableT >= 0) && (nSpeed >0)) {	// Variable
				m_nDirection = nDirection;
				m_nVariableF = nVariableF;
				m_nVariableT = nVariableT;

				if (m_nVariableF == 360) m_nVariableF = 0;
				if (m_nVariableF > m_nVariableT) {
					m_nVariableT += 360;
					if (m_nDirection < m_nVariableF) m_nDirection += 360;
				}
				m_nPlusMinus = 5;
		        m_bRepeat = true;	// Start Animation
		        handler.sendEmptyMessageDelayed(1, 50);
			}
			else if ((nDirection == -1) && (nSpeed >0)) {	// VRBxx(xx)
				// VRB winds have no direction, so the arrow spins a full circle from 0 in 45°
				// steps.
				m_nDirection = 0;
				m_nVariableF = -1;
				m_nVariableT = -1;
				m_nPlusMinus = 45;
		        m_bRepeat = true;	// Start Animation
		        handler.sendEmptyMessageDelayed(1, 50);
			}
			else {
				// In the static case the matrix built above is applied once: rotated, zero-scaled
				// or identity.
				m_imageWindArrow.setImageMatrix(matrix);
			}
			//** Animation for Wind Direction to here **

		}
	} // EditWind

	@Override
	protected void onDestroy() {
		// Drops the pending tick of the arrow animation, so none runs for a destroyed activity.
		handler.removeMessages(1);
		super.onDestroy();
	}


	/**
	 * Created with the no-argument constructor during instance setup, so it runs on the UI
	 * thread's looper and may touch the view directly.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
            	// A tick already queued when EditWind clears m_bRepeat ends here without
            	// reposting.
            	if (!m_bRepeat) return;
				// rotate Wind Arrow
				Matrix matrix = new Matrix();
				// The current angle is drawn first, and the angle for the next tick is computed
				// afterwards.
				matrix.setRotate(m_nDirection, m_imageWindArrow.getWidth() / 2, m_imageWindArrow.getHeight() / 2);
				m_imageWindArrow.setImageMatrix(matrix);

				// Wind Arrow Direction
				if ((m_nVariableF == -1) && (m_nVariableT == -1)) {
					// A full spin wraps back to 0 once it reaches 360, so the angle stays bounded.
					if (m_nDirection >= 360) m_nDirection = 0;
				}
				else {
					// The sweep reverses at the bounds, and only when moving toward them. With
					// 240–300 starting at 270, it climbs to 300, flips to -5, falls to 240 and
					// flips back. Bounds that are not multiples of 5 can be passed by up to 4°.
					if ((m_nDirection >= m_nVariableT) && (m_nPlusMinus == 5)) m_nPlusMinus = -5;
					if ((m_nDirection <= m_nVariableF) && (m_nPlusMinus == -5)) m_nPlusMinus = 5;
				}
				m_nDirection = m_nDirection + m_nPlusMinus;
            	handler.sendEmptyMessageDelayed(1, 50);
            }
        }
    };

	/**
	 * Matches the exact, case-sensitive code against a fixed list of airports. Any other code,
	 * including an empty one, gets the same dummy drawable that onCreate shows as a blank.
	 */
	public int RunwayImage(String sCode) {
		if (DEBUG_MODE) Log.d(TAG, "*WindActivity* RunwayImage(" + sCode + ")");
		
		return (sCode.equals("RJAA")) ? R.drawable.rjaa : 
			(sCode.equals("RJAF")) ? R.drawable.rjaf : 
			(sCode.equals("RJAH")) ? R.drawable.rjah : 
			(sCode.equals("RJAI")) ? R.drawable.rjai : 
			(sCode.equals("RJAK")) ? R.drawable.rjak : 
			(sCode.equals("RJAT")) ? R.drawable.rjat : 
			(sCode.equals("RJAW")) ? R.drawable.rjaw : 
			(sCode.equals("RJBB")) ? R.drawable.rjbb : 
			(sCode.equals("RJBD")) ? R.drawable.rjbd :
			(sCode.equals("RJBH")) ? R.drawable.rjbh : 
			(sCode.equals("RJBT")) ? R.drawable.rjbt : 
			(sCode.equals("RJCA")) ? R.drawable.rjca : 
			(sCode.equals("RJCB")) ? R.drawable.rjcb : 
			(sCode.equals("RJCC")) ? R.drawable.rjcc : 
			(sCode.equals("RJCH")) ? R.drawable.rjch : 
			(sCode.equals("RJCJ")) ? R.drawable.rjcj : 
			(sCode.equals("RJCK")) ? R.drawable.rjck : 
			(sCode.equals("RJCM")) ? R.drawable.rjcm : 
			(sCode.equals("RJCN")) ? R.drawable.rjcn : 
			(sCode.equals("RJCO")) ? R.drawable.rjco : 
			(sCode.equals("RJCT")) ? R.drawable.rjct : 
			(sCode.equals("RJCW")) ? R.drawable.rjcw : 
			(sCode.equals("RJDC")) ? R.drawable.rjdc : 
			(sCode.equals("RJDM")) ? R.drawable.rjdm : 
			(sCode.equals("RJDT")) ? R.drawable.rjdt : 
			(sCode.equals("RJEB")) ? R.drawable.rjeb : 
			(sCode.equals("RJEC")) ? R.drawable.rjec : 
			(sCode.equals("RJFA")) ? R.drawable.rjfa : 
			(sCode.equals("RJFC")) ? R.drawable.rjfc : 
			(sCode.equals("RJFE")) ? R.drawable.rjfe : 
			(sCode.equals("RJFF")) ? R.drawable.rjff : 
			(sCode.equals("RJFG")) ? R.drawable.rjfg : 
			(sCode.equals("RJFK")) ? R.drawable.rjfk : 
			(sCode.equals("RJFM")) ? R.drawable.rjfm : 
			(sCode.equals("RJFN")) ? R.drawable.rjfn : 
			(sCode.equals("RJFO")) ? R.drawable.rjfo : 
			(sCode.equals("RJFR")) ? R.drawable.rjfr : 
			(sCode.equals("RJFS")) ? R.drawable.rjfs : 
			(sCode.equals("RJFT")) ? R.drawable.rjft : 
			(sCode.equals("RJFU")) ? R.drawable.rjfu : 
			(sCode.equals("RJFY")) ? R.drawable.rjfy : 
			(sCode.equals("RJFZ")) ? R.drawable.rjfz : 
			(sCode.equals("RJGG")) ? R.drawable.rjgg : 
			(sCode.equals("RJKA")) ? R.drawable.rjka : 
			(sCode.equals("RJKB")) ? R.drawable.rjkb : 
			(sCode.equals("RJNG")) ? R.drawable.rjng : 
			(sCode.equals("RJNH")) ? R.drawable.rjnh : 
			(sCode.equals("RJNK")) ? R.drawable.rjnk : 
			(sCode.equals("RJNN")) ? R.drawable.rjnn : 
			(sCode.equals("RJNT")) ? R.drawable.rjnt : 
			(sCode.equals("RJNW")) ? R.drawable.rjnw : 
			(sCode.equals("RJNY")) ? R.drawable.rjny : 
			(sCode.equals("RJOA")) ? R.drawable.rjoa : 
			(sCode.equals("RJOB")) ? R.drawable.rjob : 
			(sCode.equals("RJOC")) ? R.drawable.rjoc : 
			(sCode.equals("RJOE")) ? R.drawable.rjoe : 
			(sCode.equals("RJOF")) ? R.drawable.rjof : 
			(sCode.equals("RJOH")) ? R.drawable.rjoh : 
			(sCode.equals("RJOI")) ? R.drawable.rjoi : 
			(sCode.equals("RJOK")) ? R.drawable.rjok : 
			(sCode.equals("RJOM")) ? R.drawable.rjom : 
			(sCode.equals("RJOO")) ? R.drawable.rjoo : 
			(sCode.equals("RJOP")) ? R.drawable.rjop : 
			(sCode.equals("RJOR")) ? R.drawable.rjor : 
			(sCode.equals("RJOS")) ? R.drawable.rjos : 
			(sCode.equals("RJOT")) ? R.drawable.rjot : 
			(sCode.equals("RJOW")) ? R.drawable.rjow : 
			(sCode.equals("RJOY")) ? R.drawable.rjoy : 
			(sCode.equals("RJOZ")) ? R.drawable.rjoz : 
			(sCode.equals("RJSA")) ? R.drawable.rjsa : 
			(sCode.equals("RJSC")) ? R.drawable.rjsc : 
			(sCode.equals("RJSF")) ? R.drawable.rjsf : 
			(sCode.equals("RJSH")) ? R.drawable.rjsh : 
			(sCode.equals("RJSI")) ? R.drawable.rjsi : 
			(sCode.equals("RJSK")) ? R.drawable.rjsk : 
			(sCode.equals("RJSM")) ? R.drawable.rjsm : 
			(sCode.equals("RJSN")) ? R.drawable.rjsn : 
			(sCode.equals("RJSO")) ? R.drawable.rjso : 
			(sCode.equals("RJSR")) ? R.drawable.rjsr : 
			(sCode.equals("RJSS")) ? R.drawable.rjss : 
			(sCode.equals("RJST")) ? R.drawable.rjst : 
			(sCode.equals("RJSU")) ? R.drawable.rjsu : 
			(sCode.equals("RJSY")) ? R.drawable.rjsy : 
			(sCode.equals("RJTA")) ? R.drawable.rjta : 
			(sCode.equals("RJTC")) ? R.drawable.rjtc : 
			(sCode.equals("RJTE")) ? R.drawable.rjte : 
			(sCode.equals("RJTF")) ? R.drawable.rjtf : 
			(sCode.equals("RJTH")) ? R.drawable.rjth : 
			(sCode.equals("RJTI")) ? R.drawable.rjti : 
			(sCode.equals("RJTJ")) ? R.drawable.rjtj : 
			(sCode.equals("RJTK")) ? R.drawable.rjtk : 
			(sCode.equals("RJTL")) ? R.drawable.rjtl : 
			(sCode.equals("RJTO")) ? R.drawable.rjto : 
			(sCode.equals("RJTR")) ? R.drawable.rjtr : 
			(sCode.equals("RJTT")) ? R.drawable.rjtt : 
			(sCode.equals("RJTU")) ? R.drawable.rjtu : 
			(sCode.equals("RJTY")) ? R.drawable.rjty : 
			(sCode.equals("ROAH")) ? R.drawable.roah : 
			(sCode.equals("RODN")) ? R.drawable.rodn : 
			(sCode.equals("ROIG")) ? R.drawable.roig : 
			(sCode.equals("ROKJ")) ? R.drawable.rokj : 
			(sCode.equals("ROMY")) ? R.drawable.romy : 
			(sCode.equals("RORS")) ? R.drawable.rors : 
			(sCode.equals("ROTM")) ? R.drawable.rotm : R.drawable.dummy;
	}
	
	/**
	 * Maps speed linearly onto hue from 180 at 0 kt down to red at 40 kt, with 40 kt or more
	 * capped at red. For example, 20 kt gives hue 180 − 180×0.5 = 90. Negative speeds give a hue
	 * above 180.
	 */
	public int WindSpeedColor(int nSpeed) {
		if (DEBUG_MODE) Log.d(TAG, "*WindActivity* WindSpeedColor(" + nSpeed + ")");

		float hsv[] = {0, 1.0f, 1.0f};	// hue, full saturation, full value
		if (nSpeed >= 40) {
			hsv[0] = 0; // red
		}
		else {
			hsv[0] = 180 - (180 * ((float)nSpeed / 40));
		}
		return Color.HSVToColor(hsv);
	}
	
} // WindActivity

/*
 * Shows the decoded METAR for the chosen airport. On creation it stores itself in
 * MainActivity.m_contextMet so that MainActivity can push new data through EditMet. It also pulls
 * the current static data at once if an airport is already chosen. EditMet reads the date from the
 * text's 16-character header and hands the tokens after the station code to Common.InterpretToken.
 */
package apollo.trueway.MetarTaf;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MetActivity extends Activity {
	
	private static final String TAG = "*MetarTaf*";
	private static boolean DEBUG_MODE = false;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.met_layout);
        
        if(DEBUG_MODE){Log.d(TAG, "*MetActivity* onCreate()");}
        
    	// 端末の画面高さが960未満の場合、スクロール領域のサイズを調整
        if(MainActivity.m_nScreenHeight < 960){
        	LinearLayout.LayoutParams lp
        	= new LinearLayout.LayoutParams(
        			MainActivity.m_nScreenWidth-8,		// width
        			MainActivity.m_nScreenHeight-290	// height
        			);
        	// レイアウトを設定
        	View view = findViewById(R.id.scrollView1);
        	view.setLayoutParams(lp);
        }

    	// From here on, MainActivity's spinner listener can call EditMet on this instance.
    	MainActivity.m_contextMet = this;
    	
    	TextView textMetDateTime =(TextView) findViewById(R.id.textMetDateTime);
    	textMetDateTime.setText("");
    	TextView textMetar =(TextView) findViewById(R.id.textMetar);
    	textMetar.setText("");

    	if(MainActivity.m_nAirport > 0){
    		EditMet(MainActivity.m_sAirport, MainActivity.m_sMet);
    	}
    }
    
    /**
     * Empty text shows "Not Found!". Otherwise the header is shown after Common.TimeUTCtoJST, and
     * year, month and day are parsed from offsets 0, 5 and 8 of the header.
     */
    public void EditMet(String sCode, String sMet){
    	
    	if(DEBUG_MODE){Log.d(TAG, "*MetActivity* EditMet(" + sMet + ")");}

    	if(sMet.length() <= 0){
    		TextView textMetDateTime =(TextView) findViewById(R.id.textMetDateTime);
    		textMetDateTime.setText("Not Found!");
    		
    		TextView textMetar =(TextView) findViewById(R.id.textMetar);
    		textMetar.setText("");
    	} else {
    		
    		// Format date&time
    		TextView textMetDateTime =(TextView) findViewById(R.id.textMetDateTime);
    		textMetDateTime.setText(Common.TimeUTCtoJST(sMet.substring(0, 16)));
    		String sDateTimeOrigin = sMet.substring(0, 16);
        	int nYear = Integer.parseInt(Common.Left(sDateTimeOrigin,4));
        	int nMonth = Integer.parseInt(Common.Mid(sDateTimeOrigin, 5, 2));
        	int nDay = Integer.parseInt(Common.Mid(sDateTimeOrigin, 8, 2));
        	String sOut="";
        	// The body starts 13 characters after the code. For "RJTT 010000Z ...", that skips the
        	// code, a space, the seven-character group and a space: 4+1+7+1.
        	int nBody=sMet.indexOf(sCode);
        	String sBody=sMet.substring(nBody+13);
        	if(DEBUG_MODE){Log.i(TAG, "*MetActivity* EditMet   sBody   >> " + sBody);}
        	
        	// トークンごとに解析するため、空白で分割
        	if(sBody.length() > 0){
        		String[] sTokens=sBody.split(" ");
        		if(DEBUG_MODE){for(int i=0;i<sTokens.length;i++){ Log.i(TAG,"*MetActivity* EditMet   TOKEN>> " + sTokens[i]);}}

        		sOut = Common.InterpretToken(sTokens, nYear, nMonth, nDay, true);
    		}
        	
    		TextView textMetar =(TextView) findViewById(R.id.textMetar);
    		textMetar.setText(sOut);
    	}
    }
    
}

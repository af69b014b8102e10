/*
 * Shows the collapsed METAR and TAF text without decoding, one per scroll area. It stores itself
 * in MainActivity.m_contextRaw so that the spinner listener can push new text through EditRaw. It
 * also pulls the current static strings on creation if an airport is already chosen.
 */
package apollo.trueway.MetarTaf;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RawActivity extends Activity {
	
	private static final String TAG = "*MetarTaf*";
	private static boolean DEBUG_MODE = false;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raw_layout);
        
        if(DEBUG_MODE){Log.d(TAG, "*RawActivity* onCreate()");}
        
    	// 端末の画面高さが960未満の場合、スクロール領域のサイズを調整
        if(MainActivity.m_nScreenHeight < 960){
        	LinearLayout.LayoutParams lp
        	= new LinearLayout.LayoutParams(
        			MainActivity.m_nScreenWidth-8,		             // width
        			(MainActivity.m_nScreenHeight-230) / 2	    // height
        			);
        	// レイアウトを設定
        	View view = findViewById(R.id.scrollView1);
        	view.setLayoutParams(lp);

        	view = findViewById(R.id.scrollView2);
        	view.setLayoutParams(lp);
        }
        
    	MainActivity.m_contextRaw = this;
    	
    	TextView textRawMetar =(TextView) findViewById(R.id.textRawMetar);
    	textRawMetar.setText("");
    	TextView textRawTaf =(TextView) findViewById(R.id.textRawTaf);
    	textRawTaf.setText("");

    	// Covers a tab opened after an airport was picked, since the listener skipped it while its
    	// context was null.
    	if(MainActivity.m_nAirport > 0){
    		EditRaw(MainActivity.m_sMet, MainActivity.m_sTaf);
    	}
    }
    
    public void EditRaw(String sMet, String sTaf){
    	
		TextView textRawMetar =(TextView) findViewById(R.id.textRawMetar);
		textRawMetar.setText(sMet);
        
		TextView textRawTaf =(TextView) findViewById(R.id.textRawTaf);
		textRawTaf.setText(sTaf);
        
    }
    
}

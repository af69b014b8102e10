/*
 * Shows aviation weather for an airport in four tabs, where each tab is a separate activity (wind,
 * METAR, TAF, raw) inside this TabActivity. Picking an airport in the spinner, or typing its
 * four-letter code and pressing Go (which moves the spinner), downloads the METAR and TAF text
 * over HTTP. The text is collapsed to single-spaced strings in static fields, then pushed into
 * every tab activity that has already stored its context here. The static fields are the shared
 * state: onCreate fills in the screen size before any tab is built, and each tab reads the current
 * data from these fields when it is created.
 */
package apollo.trueway.MetarTaf;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MainActivity extends TabActivity {
	
	private static final String TAG = "*MetarTaf*";
	/**
	 * Index into the airports array of the airport now shown; 0 means none has been picked yet.
	 */
	public static int m_nAirport = 0;
	/**
	 * Read by the tab activities to size their scroll areas, so it must be set before the tabs are
	 * added.
	 */
	public static int m_nScreenWidth = 0;
	public static int m_nScreenHeight = 0;
	/**
	 * Four-letter code taken from the chosen airport entry; the METAR and TAF strings below stay
	 * empty when their fetch fails.
	 */
	public static String m_sAirport = "";
	public static String m_sMet = "";
	public static String m_sTaf = "";
	/**
	 * Each tab activity stores itself here in its own onCreate; a field stays null until that
	 * tab's activity has been created.
	 */
	public static Context m_contextMet = null;
	public static Context m_contextTaf = null;
	public static Context m_contextRaw = null;
	public static Context m_contextWind = null;
	private static boolean DEBUG_MODE = false;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        if(DEBUG_MODE){Log.d(TAG, "*MainActivity* onCreate()");}
        
        //Get device size
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    	Display display = wm.getDefaultDisplay();

    	m_nScreenWidth=display.getWidth();
    	m_nScreenHeight=display.getHeight();
    	if(DEBUG_MODE){Log.d(TAG, "                 width=" + String.valueOf(m_nScreenWidth) + " height=" + String.valueOf(m_nScreenHeight));}
    	
    	// The static fields outlive the activity, so resetting this makes tabs created afterwards
    	// wait for a new pick instead of showing an old one.
    	m_nAirport = 0;
 
    	// TabHost構成
    	View tab1 = (new TabView(this, "WIND"));
    	View tab2 = (new TabView(this, "METAR"));
    	View tab3 = (new TabView(this, "TAF"));
    	View tab4 = (new TabView(this, "RAW"));
    	
    	TabHost tabHost = getTabHost();
 
    	Intent intent = new Intent().setClass(this, WindActivity.class);
    	TabHost.TabSpec spec = tabHost.newTabSpec("wnd").setIndicator(tab1)
    			.setContent(intent);
    	tabHost.addTab(spec);
 
    	intent = new Intent().setClass(this, MetActivity.class);
    	spec = tabHost.newTabSpec("met").setIndicator(tab2)
    			.setContent(intent);
    	tabHost.addTab(spec);
 
    	intent = new Intent().setClass(this, TafActivity.class);
    	spec = tabHost.newTabSpec("taf").setIndicator(tab3)
    			.setContent(intent);
    	tabHost.addTab(spec);
 
    	intent = new Intent().setClass(this, RawActivity.class);
    	spec = tabHost.newTabSpec("raw").setIndicator(tab4)
    			.setContent(intent);
    	tabHost.addTab(spec);
    	// The wind tab is shown first.
    	tabHost.setCurrentTabByTag("wnd");
    	
    	// Spinnerにイベントを追加
    	final Spinner spinner1 =(Spinner) findViewById(R.id.spinner1);
    	
    	spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
    		@Override
    		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id){
    			// Position 0 never triggers a fetch, and picking the airport already shown does
    			// nothing; picking position 3 twice downloads only once.
    			if((pos != 0)&&(pos != m_nAirport))
    			{
    				m_nAirport = pos;
    				
    			   	// 前回の空港コードをクリア
    		    	EditText editCode =(EditText) findViewById(R.id.editCode);
    		    	editCode.setText("");
    		    	
    		    	// Runs synchronously, so the static strings are filled before the pushes below
    		    	// read them.
    		    	GetData(pos);
    		    	
    		    	// Tabs not yet opened are skipped here; they pull the same static data in
    		    	// their own onCreate.
    		    	if(MainActivity.m_contextWind != null)
    		    	{
    		    		((WindActivity)MainActivity.m_contextWind).EditWind(m_sAirport, m_sMet);
    		    	}
    				if(MainActivity.m_contextMet != null){
    					((MetActivity)MainActivity.m_contextMet).EditMet(m_sAirport, m_sMet);
    				}
    				if(MainActivity.m_contextTaf != null){
    					((TafActivity)MainActivity.m_contextTaf).EditTaf(m_sAirport, m_sTaf);
    				}
    				if(MainActivity.m_contextRaw != null){
    					((RawActivity)MainActivity.m_contextRaw).EditRaw(m_sMet, m_sTaf);
    				}
    			}
    		}
    		@Override
    		public void onNothingSelected(AdapterView<?> parent){
    		}
    	});
    	
    }
    
    /**
     * Matches the typed code, in upper case, against the first four characters of each airport
     * entry. A match only moves the spinner, and the spinner listener does the fetch; typing
     * "rjtt" matches an entry starting "RJTT".
     */
    public void OnClickGo (View view){
    	if(DEBUG_MODE){Log.d(TAG, "*MainActivity* OnClickGo()");}
 
       	String[] sAirports = getResources().getStringArray(R.array.airports);
    	EditText editCode =(EditText) findViewById(R.id.editCode);
    	String sCode = (editCode.getText()).toString();
    	// 999 marks "no match"; the check below relies on the array holding fewer than 999
    	// entries.
    	int nAirport = 999;
    	
    	if(sCode.length() > 0){
    		sCode = sCode.toUpperCase();
        	// 空港コード取得
        	for(int i = 1; i < sAirports.length; i++){
        		if(sCode.equals(Common.Left(sAirports[i], 4))){
        			nAirport = i;
        			break;
        		}
        	}
        	// 合致する空港がある場合のみ、処理を実行
        	if(nAirport < sAirports.length){
    		    // Hide keyboard
    			InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    			imm.hideSoftInputFromWindow(findViewById(R.id.editCode).getWindowToken(), 0);
    	
    			Spinner spinner1 =(Spinner) findViewById(R.id.spinner1);
           		// If the index equals the airport already shown, the listener ignores it and no
           		// refetch happens.
           		spinner1.setSelection(nAirport, false);
        	}else{
        		Toast.makeText(getApplicationContext(), "その空港コードはありません", Toast.LENGTH_SHORT).show();
        	}
    	}else{
    		Toast.makeText(getApplicationContext(), "空港コードを入力してください", Toast.LENGTH_SHORT).show();
    	}
    }
    	
    private void GetData(int nPos)
    {
    	if(DEBUG_MODE){Log.d(TAG, "*MainActivity* GetData(" + nPos + ")");}

    	String[] airports = getResources().getStringArray(R.array.airports);
			
		// Each airport entry must be at least four characters long and start with its code.
		m_sAirport = airports[nPos].substring(0, 4);
		if(DEBUG_MODE){Log.d(TAG, "*MainActivity*   " + m_sAirport);}
		// Both downloads block in turn: METAR first, then TAF.
		GetMetar(m_sAirport);
		GetTaf(m_sAirport);
    	
    }

	/**
	 * Downloads the station's METAR file, drops the body's last character, and copies the rest
	 * into m_sMet. Each line break becomes one space and runs of spaces become one, so "A\nB  C"
	 * becomes "A B C".
	 */
	public void GetMetar(String sAirport){
		
		// Cleared first, so a failed request leaves it empty, which the METAR tab shows as "Not
		// Found!".
		m_sMet = "";
		
		try{
			// The system property "noaa.server" can replace the host; the station code picks the
			// file.
			String uri = System.getProperty("noaa.server", "http://weather.noaa.gov") + "/pub/data/observations/metar/stations/" + sAirport + ".TXT";
			HttpGet get = new HttpGet(uri);
			DefaultHttpClient hc = new DefaultHttpClient();
			get.setHeader("Connection", "Keep-Alive");
			HttpResponse response = hc.execute(get);
			
			// Any status other than 200 is sent to the catch below.
			if (response.getStatusLine().getStatusCode() == 200) {
				String sMet = EntityUtils.toString(response.getEntity());
				sMet = sMet.substring(0, sMet.length()-1);
				if(DEBUG_MODE){Log.d(TAG, "*MainActivity*   MET=(" + sMet + ")");}
	 			for(int i = 0; i < sMet.length(); i++){
	 				if(sMet.charAt(i)=='\n'){
	 					// A line break adds a space only when the output does not already end in
	 					// one.
	 					if(m_sMet.charAt(m_sMet.length()-1)!=' '){
	 					    m_sMet += ' ';
	 					}
	 				}
	 				else if(sMet.charAt(i)==' '){
	 					if(m_sMet.charAt(m_sMet.length()-1)!=' '){
	 						m_sMet += sMet.charAt(i);
	 					}
	 				}else{
						m_sMet += sMet.charAt(i);
	 				}
	    		}
			} else {
				throw new Exception("");
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as GetMetar, but reads the forecast file into m_sTaf.
	 */
	public void GetTaf(String sAirport){

		m_sTaf = "";
		
		try{
			String uri = System.getProperty("noaa.server", "http://weather.noaa.gov") + "/pub/data/forecasts/taf/stations/" + sAirport + ".TXT";
			HttpGet get = new HttpGet(uri);
			DefaultHttpClient hc = new DefaultHttpClient();
			get.setHeader("Connection", "Keep-Alive");
			HttpResponse response = hc.execute(get);			
 
			if (response.getStatusLine().getStatusCode() == 200) {
				String sTaf = EntityUtils.toString(response.getEntity());
				sTaf = sTaf.substring(0, sTaf.length()-1);
				if(DEBUG_MODE){Log.d(TAG, "*MainActivity*   TAF=(" + sTaf + ")");}
	 			for(int i = 0; i < sTaf.length(); i++){
	 				if(sTaf.charAt(i)=='\n'){
	 					if(m_sTaf.charAt(m_sTaf.length()-1)!=' '){
	 					    m_sTaf += ' ';
	 					}
	 				}
	 				else if(sTaf.charAt(i)==' '){
	 					if(m_sTaf.charAt(m_sTaf.length()-1)!=' '){
	 						m_sTaf += sTaf.charAt(i);
	 					}
	 				}else{
						m_sTaf += sTaf.charAt(i);
	 				}
	    		}
			} else {
				throw new Exception("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies the same whitespace collapsing as GetMetar to text already in hand, with no network
	 * request.
	 */
	public void GetMetarLocal(String sMet){

		m_sMet = "";
		
		if(DEBUG_MODE){Log.d(TAG, "*MainActivity*   MET=(" + sMet + ")");}
 		for(int i = 0; i < sMet.length(); i++){
 			if(sMet.charAt(i)=='\n'){
 				if(m_sMet.charAt(m_sMet.length()-1)!=' '){
 					m_sMet += ' ';
 				}
 			}
 			else if(sMet.charAt(i)==' '){
 				if(m_sMet.charAt(m_sMet.length()-1)!=' '){
 					m_sMet += sMet.charAt(i);
 				}
 			}else{
				m_sMet += sMet.charAt(i);
 			}
    	}
	}


	/**
	 * Same collapsing as GetMetarLocal, written to m_sTaf.
	 */
	public void GetTafLocal(String sTaf){
		
		m_sTaf = "";
		
 			if(DEBUG_MODE){Log.d(TAG, "*MainActivity*   TAF=(" + sTaf + ")");}
 			for(int i = 0; i < sTaf.length(); i++){
 				if(sTaf.charAt(i)=='\n'){
 					if(m_sTaf.charAt(m_sTaf.length()-1)!=' '){
 					    m_sTaf += ' ';
 					}
 				}
 				else if(sTaf.charAt(i)==' '){
 					if(m_sTaf.charAt(m_sTaf.length()-1)!=' '){
 						m_sTaf += sTaf.charAt(i);
 					}
 				}else{
 					m_sTaf += sTaf.charAt(i);
 				}
    		}
	}

    /**
     * Tab indicator: inflates the tab layout, sets its title text and wraps the result in a
     * FrameLayout.
     */
    private class TabView extends FrameLayout {
 
    	private LayoutInflater inflater;
 
    	public TabView(Context context) {
    		super(context);
    		this.inflater = LayoutInflater.from(context);
    	}
 
    	public TabView(Context context, String title) {
    		this(context);
 
    		// Inflated with no parent and then attached with addView.
    		View view = this.inflater.inflate(R.layout.tablayout, null);
 
    		TextView titleText = (TextView) view.findViewById(R.id.textView1);
    		titleText.setText(title);
 
    		addView(view);
    	}
    }
}

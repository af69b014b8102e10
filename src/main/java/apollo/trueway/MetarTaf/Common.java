/*
 * Turns aviation weather report codes (METAR/TAF style groups such as 27015KT, BKN030 or BECMG)
 * into Japanese text, moving UTC times forward nine hours. InterpretToken is the entry point for a
 * report already split into tokens. It walks them left to right through one ordered if-else chain:
 * the first matching test writes one output entry, and some branches also consume the next one or
 * two tokens by advancing the loop index. The tests are built from the Left, Mid, Right and
 * IsNumeric helpers, while separate translators and time formatters produce the text for runways,
 * weather, clouds, thunder groups and forecast periods. Because the tests run in order, moving a
 * branch changes which tokens it receives; the only shared state is the static log tag and debug
 * flag.
 */
package apollo.trueway.MetarTaf;

import android.util.Log;

import java.util.Calendar;

public class Common {
	private static final String TAG = "*MetarTaf*";
	/**
	 * Checked only by the log call at the end of each InterpretToken iteration.
	 */
	private static boolean DEBUG_MODE = false;	// true=デバッグ情報を出力する / false=しない

	// UTC to JST
	public static String TimeUTCtoJST(String sUTC){
		// The input must carry the year at positions 0-3, month at 5-6, day at 8-9, hour at 11-12
		// and minute at 14-15. The characters between them are not checked, and shorter input
		// makes substring throw. The month is stored zero-based, hence the minus one.
		Calendar cal = Calendar.getInstance();
		cal.set(Integer.parseInt(sUTC.substring(0, 0 + 4)),
				Integer.parseInt(sUTC.substring(5, 5 + 2)) - 1, Integer.parseInt(sUTC.substring(8, 8 + 2)),
				Integer.parseInt(sUTC.substring(11, 11 + 2)), Integer.parseInt(sUTC.substring(14, 14 + 2)), 0);
		// Adding through Calendar rolls the day, month and year over, so 20:30 on the last day of
		// a month comes out as 05:30 on the 1st of the next. The year prints in full because %02d
		// is only a minimum width.
		cal.add(Calendar.HOUR_OF_DAY, 9);
		String sJST = String.format("%02d/%02d/%02d %02d:%02d",
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
				cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
		return sJST;
	}

	// 文字列を解釈
	public static String InterpretToken(String[] sTokens, int nYear, int nMonth, int nDay, boolean bMetar){

		// Each loop pass adds at most one entry, and passes that consume extra tokens still add
		// just one. So nOut never exceeds the token count, and the five spare slots are never
		// written.
		String[] sOuts = new String[sTokens.length + 5];
		String sReturn = "";
		// Index of the next free entry and, after the loop, the number of entries to join;
		// strength words do not advance it.
		int nOut = 0;

		// 各要素を変換
			for(int i=0; i<sTokens.length; i++){

				// Several branches build their text with += instead of =, so the slot must start
				// empty or the entry would begin with the text null.
				sOuts[nOut] = "";
				String sTemp;

				// *COR*
				if(sTokens[i].equals("COR")){
					sOuts[nOut] = "訂正";
					nOut++;
				}

				// *VV***
				else if(sTokens[i].length() == 5 && Left(sTokens[i], 2).equals("VV") && IsNumeric(Right(sTokens[i], 3))){
					sOuts[nOut] = "鉛直視程";
					// VV003 gives 鉛直視程300フィート: the three digits are hundreds of feet, and parsing
					// drops the leading zeros.
					sTemp = String.format("%d", Integer.parseInt(Right(sTokens[i], 3)) * 100);
					sOuts[nOut] += sTemp;
					sOuts[nOut] += "フィート";
					nOut++;
				}

				// *RI**, RI++
				else if(sTokens[i].equals("RI++")){
					sOuts[nOut] = "降雨量30mm/h以上";
					nOut++;
				}
				else if(sTokens[i].length() == 4 && Left(sTokens[i], 2).equals("RI") && IsNumeric(Right(sTokens[i], 2))){
					// The two digits are copied as written, so RI05 gives 降雨量05mm/h with its
					// leading zero.
					sOuts[nOut] = "降雨量";
					sOuts[nOut] += Right(sTokens[i], 2);
					sOuts[nOut] += "mm/h";
					nOut++;
				}

				// *P/RR*, P/FR*
				else if(sTokens[i].equals("P/RR")){
					sOuts[nOut] = "30分以内に1hPa超気圧上昇";
					nOut++;
				}
				else if(sTokens[i].equals("P/FR")){
					sOuts[nOut] = "30分以内に1hPa超気圧降下";
					nOut++;
				}

				// *無風*
				else if(sTokens[i].equals("00000KT")){
					// This exact match must stay ahead of the wind branch, which would otherwise
					// accept 00000KT and print 000方向 0KTの風.
					sOuts[nOut] = "無風";
					nOut++;
				}

				// *風向****
				else if(
						// *****KT
						(sTokens[i].length() == 7 && IsNumeric(Left(sTokens[i], 5)) && Right(sTokens[i], 2).equals("KT")) ||

						// VRB**KT
						(sTokens[i].length() == 7 && Left(sTokens[i], 3).equals("VRB") && IsNumeric(Mid(sTokens[i], 3, 2)) && Right(sTokens[i], 2).equals("KT")) ||

						// *****G**KT
						(sTokens[i].length() == 10 && IsNumeric(Left(sTokens[i], 5)) && Mid(sTokens[i], 5, 1).equals("G") && IsNumeric(Mid(sTokens[i], 6, 2)) && Right(sTokens[i], 2).equals("KT")) ||

						// VRB**G**KT
						(sTokens[i].length() == 10 && Left(sTokens[i], 3).equals("VRB") && IsNumeric(Mid(sTokens[i], 3, 2)) && Mid(sTokens[i], 5, 1).equals("G") && IsNumeric(Mid(sTokens[i], 6, 2)) && Right(sTokens[i], 2).equals("KT")) ||

						// *****GP**KT
						(sTokens[i].length() == 11 && IsNumeric(Left(sTokens[i], 5)) && Mid(sTokens[i], 5, 2).equals("GP") && IsNumeric(Mid(sTokens[i], 7, 2)) && Right(sTokens[i], 2).equals("KT")) ||

						// VRB**GP**KT
						(sTokens[i].length() == 11 && Left(sTokens[i], 3).equals("VRB") && IsNumeric(Mid(sTokens[i], 3, 2)) && Mid(sTokens[i], 5, 2).equals("GP") && IsNumeric(Mid(sTokens[i], 7, 2)) && Right(sTokens[i], 2).equals("KT")) ||

						// VRB**
						(sTokens[i].length() == 5 && Left(sTokens[i], 3).equals("VRB") && IsNumeric(Right(sTokens[i], 2))) ||

						// *****G**
						(sTokens[i].length() == 8 && IsNumeric(Left(sTokens[i], 5)) && Mid(sTokens[i], 5, 1).equals("G") && IsNumeric(Right(sTokens[i], 2))) ||

						// VRB**G**
						(sTokens[i].length() == 8 && Left(sTokens[i], 3).equals("VRB") && IsNumeric(Mid(sTokens[i], 3, 2)) && Mid(sTokens[i], 5, 1).equals("G") && IsNumeric(Right(sTokens[i], 2))) ||

						// *****GP**
						(sTokens[i].length() == 9 && IsNumeric(Left(sTokens[i], 5)) && Mid(sTokens[i], 5, 2).equals("GP") && IsNumeric(Right(sTokens[i], 2))) ||

						// VRB**GP**
						(sTokens[i].length() == 9 && Left(sTokens[i], 3).equals("VRB") && IsNumeric(Mid(sTokens[i], 3, 2)) && Mid(sTokens[i], 5, 2).equals("GP") && IsNumeric(Right(sTokens[i], 2))) ||

						// 先頭2要素のうちの5桁の数字 (単位なしの風向風速)
						((i == 0 || i == 1) && sTokens[i].length() == 5 && IsNumeric(sTokens[i]))
						){

					// Every wind layout keeps the direction in characters 0-2 (or VRB) and the
					// speed in 3-4, with G or GP at index 5 when a gust follows. In each clause of
					// the test the length check comes first, so the substring helpers never index
					// past the token. Example: 27015G25KT gives 270方向 15KT 最大25KTの風, and a bare
					// 27015 as first or second token gives 270方向 15KTの風.
					sOuts[nOut] = "";
					if(Left(sTokens[i], 3).equals("VRB")){
						sOuts[nOut] += "方向不定 ";
					}
					else{
						sOuts[nOut] += Left(sTokens[i], 3);
						sOuts[nOut] += "方向 ";
					}
					sTemp = String.format("%d", Integer.parseInt(Mid(sTokens[i], 3, 2)));
					sOuts[nOut] += sTemp;
					sOuts[nOut] += "KT";
					// GP is tested before G because a GP group also starts with G; if the order
					// were reversed, the gust digits would be read from index 6 and include the P.
					// Example: 27015GP99KT gives 270方向 15KT 最大99KT以上の風.
					if(sTokens[i].startsWith("GP", 5)){
						sOuts[nOut] += " 最大";
						sTemp = String.format("%d", Integer.parseInt(Mid(sTokens[i], 7, 2)));
						sOuts[nOut] += sTemp;
						sOuts[nOut] += "KT以上";
					}
					else if(sTokens[i].startsWith("G", 5)){
						sOuts[nOut] += " 最大";
						sTemp = String.format("%d", Integer.parseInt(Mid(sTokens[i], 6, 2)));
						sOuts[nOut] += sTemp;
						sOuts[nOut] += "KT";
					}
					sOuts[nOut] += "の風";
					nOut++;
				}

				// *方向**V**方向**
				else if(sTokens[i].length() == 7 && Mid(sTokens[i], 3, 1).equals("V")){
					// 250V310 gives 方向250～310で変化, with both directions copied as written.
					// Seven-character wind tokens such as VRB05KT have a digit at index 3 and are
					// already taken above.
					sOuts[nOut] += "方向";
					sOuts[nOut] += Left(sTokens[i], 3);
					sOuts[nOut] += "～";
					sOuts[nOut] += Right(sTokens[i], 3);
					sOuts[nOut] += "で変化";
					nOut++;
				}

				// *RUNWAY VISUALRANGE**
				else if(
						sTokens[i].length() >= 9 &&
						Left(sTokens[i], 1).equals("R") &&
						IsNumeric(Mid(sTokens[i], 1, 2)) &&
						(Mid(sTokens[i], 3, 1).equals("/") || Mid(sTokens[i], 3, 1).equals("L") || Mid(sTokens[i], 3, 1).equals("R"))
						){
					// A token of at least nine characters that starts with R and two runway
					// digits, followed by /, L or R, is handed whole to RVR, e.g. R24L/0600V1000U.
					sOuts[nOut] = RVR(sTokens[i]);
					nOut++;
				}

				// *CAVOK*
				else if(sTokens[i].equals("CAVOK")){
					sOuts[nOut] = "快晴";
					nOut++;
				}

				// *SKC*
				else if(sTokens[i].equals("SKC")){
					sOuts[nOut] = "晴天";
					nOut++;
				}

				// *NSC*
				else if(sTokens[i].equals("NSC")){
					sOuts[nOut] = "雲無し";
					nOut++;
				}

				// *CLR*
				else if(sTokens[i].equals("CLR")){
					sOuts[nOut] = "晴れ";
					nOut++;
				}

				// **/**
				else if(sTokens[i].length() == 5 && IsNumeric(Left(sTokens[i], 2)) && Mid(sTokens[i], 2, 1).equals("/")){
					// 15/08 gives 気温15ﾟC 露点8ﾟC; parsing drops leading zeros.
					sOuts[nOut] = "気温";
					sTemp = String.format("%d", Integer.parseInt(Left(sTokens[i], 2)));
					sOuts[nOut] += sTemp;
					sOuts[nOut] += "ﾟC ";
					sOuts[nOut] += "露点";
					sTemp = String.format("%d", Integer.parseInt(Right(sTokens[i], 2)));
					sOuts[nOut] += sTemp;
					sOuts[nOut] += "ﾟC";
					nOut++;
				}

				// **/M**
				else if(sTokens[i].length() == 6 && IsNumeric(Left(sTokens[i], 2)) && Mid(sTokens[i], 2, 1).equals("/") && Mid(sTokens[i], 3, 1).equals("M")){
					// 05/M02 gives 気温5ﾟC 露点-2ﾟC: Right takes only the two digits after M, so the
					// minus sign is written into the label text.
					sOuts[nOut] = "気温";
					sTemp = String.format("%d", Integer.parseInt(Left(sTokens[i], 2)));
					sOuts[nOut] += sTemp;
					sOuts[nOut] += "ﾟC 露点-";
					sTemp = String.format("%d", Integer.parseInt(Right(sTokens[i], 2)));
					sOuts[nOut] += sTemp;
					sOuts[nOut] += "ﾟC";
					nOut++;
				}

				// M**/M**
				else if(sTokens[i].length() == 7 && Left(sTokens[i], 1).equals("M") && IsNumeric(Mid(sTokens[i], 1, 2)) && Mid(sTokens[i], 3, 1).equals("/")){
					// M02/M05 gives 気温-2ﾟC 露点-5ﾟC, with both minus signs coming from the label
					// text.
					sOuts[nOut] = "気温-";
					sTemp = String.format("%d", Integer.parseInt(Mid(sTokens[i], 1, 2)));
					sOuts[nOut] += sTemp;
					sOuts[nOut] += "ﾟC 露点-";
					sTemp = String.format("%d", Integer.parseInt(Right(sTokens[i], 2)));
					sOuts[nOut] += sTemp;
					sOuts[nOut] += "ﾟC";
					nOut++;
				}

				// *FEW*,  *SCT*,  *BKN*,  *OVC*
				// 雲量(3文字) + 雲底の高さ(3桁, 100ft単位) + 雲の種類(CB, TCU...)
				else if(
						sTokens[i].length() >= 6 &&
						(Left(sTokens[i], 3).equals("FEW") ||
								Left(sTokens[i], 3).equals("SCT") ||
								Left(sTokens[i], 3).equals("BKN") ||
								Left(sTokens[i], 3).equals("OVC"))){

					// 雲底の高さ
					if(Mid(sTokens[i], 3, 3).equals("///")){
						// /// in place of the height digits is written as unknown height; the slot
						// starts as empty text from the top of the pass, so += builds on nothing.
						sOuts[nOut] += "高さ不明 ";
					}
					else{
						// BKN030CB gives 3000フィートBKNの積乱雲: the three digits in hundreds of feet,
						// then the amount code as written, then the cloud type. Without a suffix,
						// as in FEW020, the last word is 雲.
						String sFeets = String.format("%d00フィート", Integer.parseInt(Mid(sTokens[i], 3, 3)));
						sOuts[nOut] += sFeets;
					}

					// 雲量
					sOuts[nOut] += Left(sTokens[i], 3);
					sOuts[nOut] += "の";

					// 雲の種類
					if(sTokens[i].length() > 6){
						// Everything after the first six characters is the type code; a code
						// CloudType does not list adds no text, leaving the entry ending in の.
						sOuts[nOut] += CloudType(Right(sTokens[i], sTokens[i].length() - 6));
					}
					else{
						sOuts[nOut] += "雲";
					}
					nOut++;
				}

				// WIND SHEAR
				else if(
						sTokens[i].equals("WS")){
					// WS RWY**
					if(sTokens[i + 1].length() >= 5 &&
							Left(sTokens[i + 1], 3).equals("RWY")){
						// WS takes the next token with it when that token names a runway: an RWY
						// prefix, or any R-led token of three or more characters. So WS R11 gives
						// ウィンドシアー R11 as one entry, and i++ skips the runway.
						sOuts[nOut] += "ウィンドシアー ";
						sOuts[nOut] += sTokens[i + 1];
						i++;
					}
					// WS R11
					else if(sTokens[i + 1].length() >= 3 &&
							Left(sTokens[i + 1], 1).equals("R")){
						sOuts[nOut] += "ウィンドシアー ";
						sOuts[nOut] += sTokens[i + 1];
						i++;
					}
					else{
						sOuts[nOut] += "ウィンドシアー ";
					}
					nOut++;
				}

				// *Q****
				else if(sTokens[i].length() == 5 && Left(sTokens[i], 1).equals("Q") && IsNumeric(Mid(sTokens[i], 1, 4))){
					// Q1013 gives 気圧 1013hPa.
					sOuts[nOut] = String.format("気圧 %dhPa", Integer.parseInt(Mid(sTokens[i], 1, 4)));
					nOut++;
				}

				// *A****
				else if(sTokens[i].length() == 5 && Left(sTokens[i], 1).equals("A") && IsNumeric(Mid(sTokens[i], 1, 4))){
					// The two halves are formatted separately, the hundredths with two digits: "A2992"
					// gives 気圧 29.92inHg and "A3005" gives 気圧 30.05inHg.
					sOuts[nOut] = String.format("気圧 %d.%02dinHg",
							Integer.parseInt(Mid(sTokens[i], 1, 2)), Integer.parseInt(Mid(sTokens[i], 3, 2)));
					nOut++;
				}

				// RMK
				else if(sTokens[i].equals("RMK")){
					// The leading newline, plus the one added after the previous entry in the
					// join, leaves a blank line before the remarks.
					sOuts[nOut] = "\n特記事項";
					nOut++;
				}

				// 雲量(1桁, 1/8単位) + 雲の種類 + 雲底の高さ(3桁, 100ft単位)
				else if(
						sTokens[i].length() >= 6 &&
						IsNumeric(Left(sTokens[i], 1)) &&
						IsNumeric(Right(sTokens[i], 3)) &&
						!IsNumeric(Mid(sTokens[i], 1, 2))
						){
					// One digit of eighths, a type code, then three height digits: 3CU020 gives
					// 2000フィート 3/8 積雲. The type is everything between the first character and the
					// last three. The test that characters 1-2 are not all digits keeps plain
					// numbers out of this branch.
					String sFeets = String.format("%d00フィート ", Integer.parseInt(Right(sTokens[i], 3)));
					sOuts[nOut] += sFeets;
					sOuts[nOut] += Left(sTokens[i], 1);
					sOuts[nOut] += "/8 ";
					sOuts[nOut] += CloudType(Mid(sTokens[i], 1, sTokens[i].length() - 4));
					nOut++;
				}

				// NOSIG
				else if(sTokens[i].equals("NOSIG")){
					sOuts[nOut] += "天候変化無し";			// 天候変化無し
					nOut++;
				}

				// NSW
				else if(sTokens[i].equals("NSW")){
					sOuts[nOut] += "注意すべき天候終了";	// 注意すべき天候終了
					nOut++;
				}

				// **** 視程
				else if(sTokens[i].length() == 4 && IsNumeric(sTokens[i]) &&
						i > 0 && !sTokens[i - 1].equals("TEMPO") && !sTokens[i - 1].equals("BECMG") && !sTokens[i - 1].equals("FCST")){
					// A four-digit number is visibility in metres unless it is the first token or
					// follows TEMPO, BECMG or FCST. 9999 gives 視程 10km以上, and 0800 gives 視程 0800m,
					// copied as written.
					sOuts[nOut] += "視程 ";
					if(sTokens[i].equals("9999")){
						sOuts[nOut] += "10km以上";
					}
					else{
						sOuts[nOut] += sTokens[i];
						sOuts[nOut] += "m";
					}
					nOut++;
				}


				// BECMG
				else if(sTokens[i].equals("BECMG")){
					// The token after BECMG is read as a DDHH/DDHH span, an FMHHMM start or a
					// four-digit group, and is consumed in those cases. Each of these branches
					// assigns a fresh newline so the change group starts on its own line. Example:
					// BECMG 2512/2612 gives 25日21時～26日21時の間のちに.
					if(IsTimeSpan(sTokens[i + 1])){
						sOuts[nOut] = "\n";
						sOuts[nOut] += FormatTimeSpan(sTokens[i + 1], nYear, nMonth, nDay);
						sOuts[nOut] += "の間のちに";			//の間のちに
						i++;
					}
					else if(IsTimeFrom(sTokens[i + 1])){
						sOuts[nOut] = "\n";
						sOuts[nOut] += FormatTimeFrom(sTokens[i + 1], nYear, nMonth, nDay);
						sOuts[nOut] += "のちに";				//のちに
						i++;
					}
					else
						if(sTokens[i + 1].length() == 4 && IsNumeric(sTokens[i + 1])){
							// A four-digit token after BECMG is read as an HHHH hour range only
							// when it is not the last token, no change group follows it and both
							// halves are at most 24.
							// Otherwise it is visibility. Example: "0306" gives 12時～15時の間のちに,
							// while "9999" (99 > 24) gives 視程 10km以上.
							if((i + 2 != sTokens.length) &&						// 最後の要素
									!((i + 1 < sTokens.length) && (sTokens[i + 2].equals("BECMG"))) &&
									!((i + 1 < sTokens.length) && (sTokens[i + 2].equals("TEMPO"))) &&
									!((i + 1 < sTokens.length) && (sTokens[i + 2].equals("FCST"))) &&
									Integer.parseInt(Left(sTokens[i + 1], 2)) <= 24 &&
									Integer.parseInt(Right(sTokens[i + 1], 2)) <= 24
									){
								sOuts[nOut] = "\n";
								sOuts[nOut] += FormatTime(sTokens[i + 1], nYear, nMonth, nDay);
								sOuts[nOut] += "の間のちに";			// の間のちに
								i++;
							}
							else{
								// Visibility fallback: BECMG 9999 as the last two tokens gives a
								// line のちに followed by 視程 10km以上 in the same entry.
								sOuts[nOut] += "\nのちに\n";			// のちに
								sOuts[nOut] += "視程 ";						// 視程
								if(sTokens[i + 1].equals("9999"))
									sOuts[nOut] += "10km以上";
								else{
									sOuts[nOut] += sTokens[i + 1];
									sOuts[nOut] += "m";
								}
								i++;
							}
						}
						else{
							// With no time group the next token is left for the following pass, so
							// BECMG NSW yields のちに and then 注意すべき天候終了 as separate entries.
							sOuts[nOut] += "\nのちに";				// のちに
						}

				// One entry per BECMG group, however many tokens it consumed.
				nOut++;
			}

			// TEMPO
			else if(sTokens[i].equals("TEMPO")){
				// Mirrors the BECMG branch with ときどき instead of のちに, including the four-digit
				// rule: TEMPO 0306 followed by more tokens gives 12時～15時の間ときどき.
				if(IsTimeSpan(sTokens[i + 1])){
					sOuts[nOut] = "\n";
					sOuts[nOut] += FormatTimeSpan(sTokens[i + 1], nYear, nMonth, nDay);
					sOuts[nOut] += "の間ときどき";					//の間ときどき
					i++;
				}
				else if(IsTimeFrom(sTokens[i + 1])){
					sOuts[nOut] = "\n";
					sOuts[nOut] += FormatTimeFrom(sTokens[i + 1], nYear, nMonth, nDay);
					sOuts[nOut] += "ときどき";					//ときどき
					i++;
				}
				else
					if(sTokens[i + 1].length() == 4 && IsNumeric(sTokens[i + 1])){
						if((i + 2 != sTokens.length) &&						// 最後の要素
								!((i + 1 < sTokens.length) && (sTokens[i + 2].equals("BECMG"))) &&
								!((i + 1 < sTokens.length) && (sTokens[i + 2].equals("TEMPO"))) &&
								!((i + 1 < sTokens.length) && (sTokens[i + 2].equals("FCST"))) &&
								Integer.parseInt(Left(sTokens[i + 1], 2)) <= 24 &&
								Integer.parseInt(Right(sTokens[i + 1], 2)) <= 24
								){
							sOuts[nOut] = "\n";
							sOuts[nOut] += FormatTime(sTokens[i + 1], nYear, nMonth, nDay);
							sOuts[nOut] += "の間ときどき";					// の間ときどき
							i++;
						}
						else{
							sOuts[nOut] += "\nときどき\n";			// ときどき
							sOuts[nOut] += "視程 ";						// 視程
							if(sTokens[i + 1].equals("9999"))
								sOuts[nOut] += "10km以上";
							else{
								sOuts[nOut] += sTokens[i + 1];
								sOuts[nOut] += "m";
							}
							i++;
						}
					}
					else{
						sOuts[nOut] += "\nときどき";				// ときどき
					}

			nOut++;
			}

			// FCST
			else if(sTokens[i].equals("FCST")){

				// 次がAMDかも
				String sAMD = "";
				// An AMD right after FCST is consumed and prefixes the period with 修正された; the time
				// group is then looked for in the token after AMD.
				if(sTokens[i + 1].equals("AMD")){
					sAMD = "修正された";
					i++;
				}

				if(IsTimeSpan(sTokens[i + 1])){
					sOuts[nOut] = "\n";
					sOuts[nOut] += sAMD;
					sOuts[nOut] += FormatTimeSpan(sTokens[i + 1], nYear, nMonth, nDay);
					sOuts[nOut] += "の予報";					//の予報
					i++;
				}
				else if(IsTimeFrom(sTokens[i + 1])){
					sOuts[nOut] = "\n";
					sOuts[nOut] += sAMD;
					sOuts[nOut] += FormatTimeFrom(sTokens[i + 1], nYear, nMonth, nDay);
					sOuts[nOut] += "の予報";					//の予報
					i++;
				}
				else
					if(sTokens[i + 1].length() == 4 && IsNumeric(sTokens[i + 1])){
						// Unlike BECMG and TEMPO, any four-digit token here is read as an hour
						// range with no limit of 24 and never as visibility.
						sOuts[nOut] = "\n";
						sOuts[nOut] += sAMD;
						sOuts[nOut] += FormatTime(sTokens[i + 1], nYear, nMonth, nDay);
						sOuts[nOut] += "の予報";
						i++;
					}
					else{
						// Without a time group only 予報 is written, preceded by 修正された when AMD was
						// seen.
						sOuts[nOut] += "\n";
						sOuts[nOut] += sAMD;
						sOuts[nOut] += "予報";
					}

			nOut++;
			}

			// 雷雲
			else if(
					
					(!Threat(sTokens[i]).isEmpty() && !Distance(sTokens[i + 1]).isEmpty() && !Direction(sTokens[i + 2]).isEmpty())	||
					(!Threat(sTokens[i]).isEmpty() && !Direction(sTokens[i + 1]).isEmpty())		
					
					){
				
				// Thunder groups are a CB, TS, TCU or VIRGA token followed by a direction,
				// optionally with a distance between. A strength word just before becomes the
				// prefix, because the strength branch below writes nothing itself. Example: HVY TS
				// 10KM NE MOV E gives 強い雷が10km北東にあって東に移動中 and leaves i on E.
				if(!Strength(sTokens[i - 1]).isEmpty()){
					sOuts[nOut] = Strength(sTokens[i - 1]);
				}
				
				sOuts[nOut] += Threat(sTokens[i]);
				sOuts[nOut] += "が";
				if(!Distance(sTokens[i + 1]).isEmpty()){
					sOuts[nOut] += Distance(sTokens[i + 1]);
					i++;
				}
				// After the optional distance step, i+1 points at the direction that made the
				// branch match.
				sOuts[nOut] += Direction(sTokens[i + 1]);
				i++;
				
				// A second direction given as separate tokens, as in N - NE, is joined with と, and
				// the bound keeps i+2 inside the array. A joined N-NE is handled by Direction
				// itself.
				if(i < sTokens.length - 2 && sTokens[i + 1].equals("-")){			// 二つ目の方向
					sOuts[nOut] += "と";
					i++;									// -をスキップ
					sOuts[nOut] += Direction(sTokens[i + 1]);
					i++;									// 二つ目の方向
				}
				
				sOuts[nOut] += "に";
				
				// MOV or STNR after the direction, optionally followed by a direction of travel,
				// becomes あって plus the movement. Without either word the sentence ends with あり.
				if(i < sTokens.length - 1 && !Movement(sTokens[i + 1]).isEmpty()){
					
					if(i < sTokens.length - 2 && !Direction(sTokens[i + 2]).isEmpty()){									// 移動の後ろに方向が続いてる
						sOuts[nOut] += "あって";
						sOuts[nOut] += Direction(sTokens[i + 2]);
						sOuts[nOut] += "に";
						sOuts[nOut] += Movement(sTokens[i + 1]);
						i += 2;
					}else{																								// 普通に移動
						sOuts[nOut] += "あって";
						sOuts[nOut] += Movement(sTokens[i + 1]);
						i++;
					}
				}else{
					sOuts[nOut] += "あり";
				}
				
				nOut++;

			}

			// 天気現象
			else if(
					sTokens[i].length() >= 2 &&
					(Left(sTokens[i], 1).equals("-") || Left(sTokens[i], 1).equals("+") ||
							Left(sTokens[i], 2).equals("VC") || Left(sTokens[i], 2).equals("TS") ||
							Left(sTokens[i], 2).equals("SH") || Left(sTokens[i], 2).equals("FZ") ||
							Left(sTokens[i], 2).equals("BC") || Left(sTokens[i], 2).equals("MI") ||
							(Left(sTokens[i], 2).equals("PR") && !sTokens[i].startsWith("PROB")) || Left(sTokens[i], 2).equals("DR") ||
							Left(sTokens[i], 2).equals("BL") || Left(sTokens[i], 2).equals("RA") ||
							Left(sTokens[i], 2).equals("DZ") || Left(sTokens[i], 2).equals("SN") ||
							Left(sTokens[i], 2).equals("SG") || Left(sTokens[i], 2).equals("GR") ||
							Left(sTokens[i], 2).equals("GS") || Left(sTokens[i], 2).equals("PL") ||
							Left(sTokens[i], 2).equals("IC") || Left(sTokens[i], 2).equals("BR") ||
							Left(sTokens[i], 2).equals("FG") || Left(sTokens[i], 2).equals("SA") ||
							Left(sTokens[i], 2).equals("FU") || Left(sTokens[i], 2).equals("DU") ||
							Left(sTokens[i], 2).equals("HZ") || Left(sTokens[i], 2).equals("VA") ||
							Left(sTokens[i], 2).equals("SQ") || Left(sTokens[i], 2).equals("DS") ||
							Left(sTokens[i], 2).equals("FC") || Left(sTokens[i], 2).equals("SS") ||
							Left(sTokens[i], 2).equals("PO") || Left(sTokens[i], 2).equals("RE"))
					){
				// FCST is matched earlier because its FC prefix would otherwise read as 漏斗雲 here, and a
				// PROB group is passed through below rather than read as PR (部分的).
				// Likewise, a bare TS followed by a direction is taken by the thunder branch
				// above. Example: "-SHRA" gives 弱いにわか雨.
				sOuts[nOut] = WeatherPhenomenon(sTokens[i]);
				nOut++;
			}

			// *TIME SPAN****/****
			else if(IsTimeSpan(sTokens[i])){
				// A standalone DDHH/DDHH period, e.g. 2512/2612, gives 25日21時～26日21時の予報.
				sOuts[nOut] = FormatTimeSpan(sTokens[i], nYear, nMonth, nDay) + "の予報";			// の予報
				nOut++;
				
			}

			// *TIME FROM FM****
			else
				if(IsTimeFrom(sTokens[i])){
					// FM0330 gives 12時30分から with no suffix, placed on the day passed in as nDay.
					sOuts[nOut] = FormatTimeFrom(sTokens[i], nYear, nMonth, nDay);
					nOut++;
				}

				// *MAX WIND**KT
				else if(sTokens[i].equals("MAX") && sTokens[i + 1].equals("WIND") && IsSpeed(sTokens[i + 2])) {
					// MAX WIND 35KT becomes 最大風速35KT in one entry; the speed is copied as written
					// and both extra tokens are skipped.
					sOuts[nOut] = "最大風速" + sTokens[i+2];
					i += 2;
					nOut++;
				}
				
				// 強さは雷雲の解釈で参照するので単独では出力しない
				else if(sTokens[i].equals("FBL") || sTokens[i].equals("HVY") || sTokens[i].equals("MOD")){
					
				}
				
				else
				{
					// Any token no test recognises, such as a station code, is passed through
					// unchanged.
					sOuts[nOut] = sTokens[i];
					nOut++;
				}
			
			// Shows the token with the last written entry; after a strength word, which writes
			// none, that is the previous token's entry.
			if(DEBUG_MODE)Log.i(TAG, "*Common* InterpretToken   INTERPRET>> " + sTokens[i] + " -> " + sOuts[nOut - 1]);
		}

		// Every entry, including the last, is followed by a newline, so entries that begin with
		// one leave a blank line before them.
		for(int i = 0; i < nOut; i++){
			sReturn += sOuts[i];
			sReturn += "\n";
		}
		
		return sReturn;
	}

	public static boolean IsSpeed(String sToken){

		// Digits KT
		boolean bReturn = false;

		// At least one digit must precede KT. IsNumeric accepts a zero-length string, so the
		// length check is what rejects a bare KT. 35KT passes; 3.5KT does not.
		if(
				sToken.length() >= 3
				&& Right(sToken, 2).equals("KT")
				&& IsNumeric(Left(sToken, sToken.length() - 2))
				){
			bReturn = true;
		}
		return bReturn;
	}

	public static String Threat(String sToken){

		// CB, TS, TCU, VIRGA
		String sReturn = "";

		// Only these four exact codes count. InterpretToken tests this first in its thunder
		// condition, so it reads the following tokens only after a match.
		if(sToken.length() == 2
				&& sToken.equals("CB")
				){
			sReturn = "雷雲";
		}
		else
			if(sToken.length() == 2
					&& sToken.equals("TS")
					){
				sReturn = "雷";
			}
			else
				if(sToken.length() == 3
						&& sToken.equals("TCU")
						){
					sReturn = "雄大積雲";
				}
				else
					if(sToken.length() == 5
							&& sToken.equals("VIRGA")
							){
						sReturn = "尾流雲";
					}
		return sReturn;
	}

	public static String Distance(String sToken){

		// **KM, **M
		String sReturn = "";

		// 10KM gives 10km and 800M gives 800m. The length checks demand at least one digit, since
		// IsNumeric accepts a zero-length string.
		if(
				sToken.length() >= 3
				&& Right(sToken, 2).equals("KM")
				&& IsNumeric(Left(sToken, sToken.length() - 2))
				){
			sReturn = Left(sToken, sToken.length() - 2) + "km";
		}
		else
			if(
					sToken.length() >= 2
					&& Right(sToken, 1).equals("M")
					&& IsNumeric(Left(sToken, sToken.length() - 1))
					){
				sReturn = Left(sToken, sToken.length() - 1) + "m";
			}
		return sReturn;
	}

	/**
	 * Splits on hyphens and joins the translated parts with と, so N-NE gives 北と北東; a part
	 * DirectionPart does not know adds no text, but the と is still written.
	 */
	public static String Direction(String sToken){

		// N-NE のように - で連結された方向
		String[] sDirections = sToken.split("-");
		String sOut = "";

		for(int i = 0; i < sDirections.length; i++){
			sOut += DirectionPart(sDirections[i]);
			if(i < sDirections.length - 1){
				sOut += "と";
			}
		}
		return sOut;
	}

	public static String DirectionPart(String sToken){

		// N, E, W, S, NE, NW, SE, SW, OHD, UNKNOWN
		String sReturn = "";

		// Exact upper-case codes only; anything else gives an empty result, which callers read as
		// not a direction.
		if(sToken.length() == 1 && sToken.equals("N")){
			sReturn = "北";
		}
		else if(sToken.length() == 1 && sToken.equals("E")){
			sReturn = "東";
		}
		else if(sToken.length() == 1 && sToken.equals("W")){
			sReturn = "西";
		}
		else if(sToken.length() == 1 && sToken.equals("S")){
			sReturn = "南";
		}
		else if(sToken.length() == 2 && sToken.equals("NE")){
			sReturn = "北東";
		}
		else if(sToken.length() == 2 && sToken.equals("NW")){
			sReturn = "北西";
		}
		else if(sToken.length() == 2 && sToken.equals("SE")){
			sReturn = "南東";
		}
		else if(sToken.length() == 2 && sToken.equals("SW")){
			sReturn = "南西";
		}
		else if(sToken.length() == 3 && sToken.equals("OHD")){
			sReturn = "真上";
		}
		else if(sToken.length() == 7 && sToken.equals("UNKNOWN")){
			sReturn = "何処か";
		}
		return sReturn;
	}

	public static String Movement(String sToken){

		// MOV, STNR
		String sReturn = "";

		// An empty result means no movement word, which InterpretToken uses to choose between あって
		// and あり.
		if(
				sToken.length() == 3
				&& sToken.equals("MOV")
				){
			sReturn = "移動中";
		}
		else
			if(
					sToken.length() == 4
					&& sToken.equals("STNR")
					){
				sReturn = "停滞中";
			}
		return sReturn;
	}

	public static String Strength(String sToken){

		// FBL, HVY, MOD
		String sReturn = "";

		// Used only as a prefix to a thunder group; an empty result leaves the entry unprefixed.
		if(
				sToken.length() == 3
				&& sToken.equals("FBL")
				){
			sReturn = "弱い";
		}
		else
			if(
					sToken.length() == 3
					&& sToken.equals("HVY")
					){
				sReturn = "強い";
			}
			else
				if(
						sToken.length() == 3
						&& sToken.equals("MOD")
						){
					sReturn = "並みの強さの";
				}
		return sReturn;
	}

	/**
	 * 2512/2612 passes: nine characters, a slash at index 4 and digits on both sides. The digits
	 * are not range-checked.
	 */
	public static boolean IsTimeSpan(String sToken){
		// ****/****
		return(sToken.length() == 9 && sToken.charAt(4) == '/' && IsNumeric(Left(sToken, 4)) && IsNumeric(Right(sToken, 4)));
	}

	/**
	 * FM0330 passes; the four digits are hour and minute and are not range-checked.
	 */
	public static boolean IsTimeFrom(String sToken){
		// FM****
		return(sToken.length() == 6 && Left(sToken, 2).equals("FM") && IsNumeric(Right(sToken, 4)));
	}

	public static String FormatTimeSpan(String sToken, int nYear, int nMonth, int nDay){
		// DDHH/DDHH (UTC) を JST の日時に変換
		Calendar calF = Calendar.getInstance();
		// The start day and hour come from the token, and the year and month from the caller, with
		// the month moved to Calendar's zero-based form; nDay is not used. Adding nine hours
		// through Calendar rolls into the next day or month.
		calF.set(nYear, nMonth - 1, Integer.parseInt(Mid(sToken, 0, 2)), Integer.parseInt(Mid(sToken, 2, 2)), 0, 0);
		calF.add(Calendar.HOUR_OF_DAY, 9);

		Calendar calT = Calendar.getInstance();
		calT.set(nYear, nMonth - 1, Integer.parseInt(Mid(sToken, 5, 2)), Integer.parseInt(Mid(sToken, 7, 2)), 0, 0);
		// 終了日が開始日より前なら翌月
		if(Integer.parseInt(Mid(sToken, 0, 2)) > Integer.parseInt(Mid(sToken, 5, 2))){
			// An end day lower than the start day is placed in the next month by setting the
			// zero-based month to nMonth. In a 31-day month, 3018/0106 gives 31日3時～1日15時. With
			// nMonth 12, the lenient Calendar carries over into January of the next year.
			calT.set(Calendar.MONTH, nMonth);
		}
		calT.add(Calendar.HOUR_OF_DAY, 9);

		return String.format("%d日%d時～%d日%d時",
				calF.get(Calendar.DAY_OF_MONTH), calF.get(Calendar.HOUR_OF_DAY),
				calT.get(Calendar.DAY_OF_MONTH), calT.get(Calendar.HOUR_OF_DAY));
	}

	public static String FormatTimeFrom(String sToken, int nYear, int nMonth, int nDay){
		// FMHHMM (UTC) を JST の時刻に変換
		Calendar calF = Calendar.getInstance();
		// FM0330 gives 12時30分から. Only the hour and minute are printed, so a shift past midnight
		// shows no change of date.
		calF.set(nYear, nMonth - 1, nDay, Integer.parseInt(Mid(sToken, 2, 2)), Integer.parseInt(Mid(sToken, 4, 2)), 0);
		calF.add(Calendar.HOUR_OF_DAY, 9);

		return String.format("%d時%d分から", calF.get(Calendar.HOUR_OF_DAY), calF.get(Calendar.MINUTE));
	}

	public static String FormatTime(String sToken, int nYear, int nMonth, int nDay){
		// HHHH (UTC) を JST の時刻に変換
		Calendar calF = Calendar.getInstance();
		// Both hours share the caller's day, and only hours are printed: 2303 gives 8時～12時. An
		// hour of 24 is carried by Calendar to hour 0 of the next day before the shift, so 2424
		// gives 9時～9時.
		calF.set(nYear, nMonth - 1, nDay, Integer.parseInt(Left(sToken, 2)), 0, 0);
		calF.add(Calendar.HOUR_OF_DAY, 9);

		Calendar calT = Calendar.getInstance();
		calT.set(nYear, nMonth - 1, nDay, Integer.parseInt(Right(sToken, 2)), 0, 0);
		calT.add(Calendar.HOUR_OF_DAY, 9);

		return String.format("%d時～%d時",
				calF.get(Calendar.HOUR_OF_DAY), calT.get(Calendar.HOUR_OF_DAY));
	}

	/**
	 * R24L/0600V1000U gives RWY24L視程 0600m～1000m 回復傾向. The runway digits and any non-slash letter
	 * after them are copied, the next character is dropped, and the rest is scanned one marker at
	 * a time.
	 */
	public static String RVR(String sToken){

		// RUNWAY VISUALRANGE**
		String sOut = "";
		String sIn = sToken;

		// RWY
		sOut += "RWY";

		// 24
		sOut += Mid(sIn, 1, 2);
		// Right with length minus k drops the first k characters, here the R and the two runway
		// digits.
		sIn = Right(sIn, sIn.length() - 3);

		// L
		if(!Left(sIn, 1).equals("/")){
			sOut += Left(sIn, 1);
			sIn = Right(sIn, sIn.length() - 1);
		}
		sOut += "視程 ";
		// Drops the character after the designator, which is the slash in well-formed groups.
		sIn = Right(sIn, sIn.length() - 1);

		// ****
		// M****
		// P****
		while(sIn.length() > 0){

			// P and M take the four digits after them as a bound above or below, and V joins two
			// values. U, D and N add a trend. Any other run of four or more characters is read as
			// a value in metres, so P1500 gives 1500m以上.
			if(Left(sIn, 1).equals("P")){
				sOut += Mid(sIn, 1, 4);
				sOut += "m以上";
				sIn = Right(sIn, sIn.length() - 5);
			}
			else
				if(Left(sIn, 1).equals("M")){
					sOut += Mid(sIn, 1, 4);
					sOut += "m以下";
					sIn = Right(sIn, sIn.length() - 5);
				}
				else
					if(Left(sIn, 1).equals("V")){
						sOut += "～";
						sIn = Right(sIn, sIn.length() - 1);
					}
					else
						if(Left(sIn, 1).equals("U")){
							sOut += " 回復傾向";
							sIn = Right(sIn, sIn.length() - 1);
						}
						else
							if(Left(sIn, 1).equals("D")){
								sOut += " 悪化傾向";
								sIn = Right(sIn, sIn.length() - 1);
							}
							else
								if(Left(sIn, 1).equals("N")){
									sOut += " 変化なし";
									sIn = Right(sIn, sIn.length() - 1);
								}
								else
									if(sIn.length() >= 4){
										sOut += Left(sIn, 4);
										sOut += "m";
										sIn = Right(sIn, sIn.length() - 4);
									}
									else{
										// A shorter unknown rest ends the scan and is added as written: "R18/1500FT"
										// gives RWY18視程 1500mFT.
										sOut += sIn;
										sIn = "";
									}
		}

		return sOut;
	}

	/**
	 * Scans the code left to right, replacing each recognised intensity sign or two-letter code
	 * with its Japanese word, so the words come out in the code's order. +TSRA gives 強い雷雨 and VCFG
	 * gives 8km以内で霧. Text from the first unrecognised pair onward is appended raw and ends the
	 * scan.
	 */
	public static String WeatherPhenomenon(String sToken){

		// (強度)+/-
		// (修飾)VC, BC, PR, TS/SH, FZ, MI, DR, BL
		// (氷水)DZ/RA, SN/SG/IC/GR, GS/PL
		// (視程)BR, FG, FU, HZ, DU/SA, VA
		// (その他)PO, SQ, FC/SS, DS, RE

		String sIn = sToken;
		String sOut = "";
			while(sIn.length() > 0){

				// (強度)-
				if(Left(sIn, 1).equals("-")){
					sOut += "弱い";
					sIn = Right(sIn, sIn.length() - 1);
				}
				else
					// (強度)+
					if(Left(sIn, 1).equals("+")){
						sOut += "強い";
						sIn = Right(sIn, sIn.length() - 1);
					}

					// (修飾)VC
					else if(sIn.length() >= 2 && Left(sIn, 2).equals("VC")){
						sOut += "8km以内で";
						sIn = Right(sIn, sIn.length() - 2);
					}
					// (修飾)TS
					else if(sIn.length() >= 2 && Left(sIn, 2).equals("TS")){
						sOut += "雷";
						sIn = Right(sIn, sIn.length() - 2);
					}
					// (修飾)SH
					else if(sIn.length() >= 2 && Left(sIn, 2).equals("SH")){
						sOut += "にわか";
						sIn = Right(sIn, sIn.length() - 2);
					}
					// (修飾)FZ
					else if(sIn.length() >= 2 && Left(sIn, 2).equals("FZ")){
						sOut += "着氷性";
						sIn = Right(sIn, sIn.length() - 2);
					}
					// (修飾)BC
					else if(sIn.length() >= 2 && Left(sIn, 2).equals("BC")){
						sOut += "散在";
						sIn = Right(sIn, sIn.length() - 2);
					}
					// (修飾)MI
					else if(sIn.length() >= 2 && Left(sIn, 2).equals("MI")){
						sOut += "地表付近";
						sIn = Right(sIn, sIn.length() - 2);
					}
					// (修飾)PR
					else if(sIn.length() >= 2 && Left(sIn, 2).equals("PR")){
						sOut += "部分的";
						sIn = Right(sIn, sIn.length() - 2);
					}
					// (修飾)DR
					else if(sIn.length() >= 2 && Left(sIn, 2).equals("DR")){
						sOut += "低い";
						sIn = Right(sIn, sIn.length() - 2);
					}
					// (修飾)BL
					else if(sIn.length() >= 2 && Left(sIn, 2).equals("BL")){
						sOut += "高い";
						sIn = Right(sIn, sIn.length() - 2);
					}
					// (氷水)RA
					else if(sIn.length() >= 2 && Left(sIn, 2).equals("RA")){
						sOut += "雨";
						sIn = Right(sIn, sIn.length() - 2);
					}
					// (氷水)DZ
					else if(sIn.length() >= 2 && Left(sIn, 2).equals("DZ")){
						sOut += "霧雨";
						sIn = Right(sIn, sIn.length() - 2);
					}
					// (氷水)SN
					else if(sIn.length() >= 2 && Left(sIn, 2).equals("SN")){
						sOut += "雪";
						sIn = Right(sIn, sIn.length() - 2);
					}
					// (氷水)SG
					else if(sIn.length() >= 2 && Left(sIn, 2).equals("SG")){
						sOut += "霧雪";
						sIn = Right(sIn, sIn.length() - 2);
					}
					// (氷水)GR
					else if(sIn.length() >= 2 && Left(sIn, 2).equals("GR")){
						sOut += "ひょう";
						sIn = Right(sIn, sIn.length() - 2);
					}
					// (氷水)GS
					else if(sIn.length() >= 2 && Left(sIn, 2).equals("GS")){
						sOut += "あられ";
						sIn = Right(sIn, sIn.length() - 2);
					}
					// (氷水)PL
					else if(sIn.length() >= 2 && Left(sIn, 2).equals("PL")){
						sOut += "凍雨";
						sIn = Right(sIn, sIn.length() - 2);
					}
					// (氷水)IC
					else if(sIn.length() >= 2 && Left(sIn, 2).equals("IC")){
						sOut += "氷晶";
						sIn = Right(sIn, sIn.length() - 2);
					}
					// (視程)BR
					else if(sIn.length() >= 2 && Left(sIn, 2).equals("BR")){
						sOut += "靄";
						sIn = Right(sIn, sIn.length() - 2);
					}
					// (視程)FG
					else if(sIn.length() >= 2 && Left(sIn, 2).equals("FG")){
						sOut += "霧";
						sIn = Right(sIn, sIn.length() - 2);
					}
					// (視程)SA
					else if(sIn.length() >= 2 && Left(sIn, 2).equals("SA")){
						sOut += "砂";
						sIn = Right(sIn, sIn.length() - 2);
					}
					// (視程)FU
					else if(sIn.length() >= 2 && Left(sIn, 2).equals("FU")){
						sOut += "煙";
						sIn = Right(sIn, sIn.length() - 2);
					}
					// (視程)DU
					else if(sIn.length() >= 2 && Left(sIn, 2).equals("DU")){
						sOut += "塵";
						sIn = Right(sIn, sIn.length() - 2);
					}
					// (視程)HZ
					else if(sIn.length() >= 2 && Left(sIn, 2).equals("HZ")){
						sOut += "もや";
						sIn = Right(sIn, sIn.length() - 2);
					}
					// (視程)VA
					else if(sIn.length() >= 2 && Left(sIn, 2).equals("VA")){
						sOut += "火山灰";
						sIn = Right(sIn, sIn.length() - 2);
					}
					// (その他)SQ
					else if(sIn.length() >= 2 && Left(sIn, 2).equals("SQ")){
						sOut += "スコール";
						sIn = Right(sIn, sIn.length() - 2);
					}
					// (その他)DS
					else if(sIn.length() >= 2 && Left(sIn, 2).equals("DS")){
						sOut += "塵嵐";
						sIn = Right(sIn, sIn.length() - 2);
					}
					// (その他)FC
					else if(sIn.length() >= 2 && Left(sIn, 2).equals("FC")){
						sOut += "漏斗雲";
						sIn = Right(sIn, sIn.length() - 2);
					}
					// (その他)SS
					else if(sIn.length() >= 2 && Left(sIn, 2).equals("SS")){
						sOut += "砂嵐";
						sIn = Right(sIn, sIn.length() - 2);
					}
					// (その他)PO
					else if(sIn.length() >= 2 && Left(sIn, 2).equals("PO")){
						sOut += "塵旋風";
						sIn = Right(sIn, sIn.length() - 2);
					}
					// (その他)RE
					else if(sIn.length() >= 2 && Left(sIn, 2).equals("RE")){
						sOut += "過去1時間以内に";
						sIn = Right(sIn, sIn.length() - 2);
					}
					else{
						sOut += sIn;
						sIn = "";
					}
			}
		return sOut;
	}

	/**
	 * Exact two- or three-letter codes only; any other input gives an empty result.
	 */
	public static String CloudType(String sIn){

		String sOut = "";

		if(sIn.equals("CI"))
			sOut = "絹雲";
		else if(sIn.equals("CC"))
			sOut = "絹積雲";
		else if(sIn.equals("CS"))
			sOut = "絹層雲";
		else if(sIn.equals("AC"))
			sOut = "高積雲";
		else if(sIn.equals("AS"))
			sOut = "高層雲";
		else if(sIn.equals("NS"))
			sOut = "乱層雲";
		else if(sIn.equals("SC"))
			sOut = "層積雲";
		else if(sIn.equals("ST"))
			sOut = "層雲";
		else if(sIn.equals("CU"))
			sOut = "積雲";
		else if(sIn.equals("CB"))
			sOut = "積乱雲";
		else if(sIn.equals("TCU"))
			sOut = "雄大積雲";

		return sOut;
	}

	//
	// 文字列関数
	//
	public static String Left(String sIn, int nLength) {
		// These throw StringIndexOutOfBoundsException when the range falls outside the string,
		// which is why callers check the length before using them.
		return sIn.substring(0, nLength);
	}
	public static String Mid(String sIn, int nPos, int nLength) {
		return sIn.substring(nPos, nPos + nLength);
	}
	/**
	 * Returns the last nLength characters; Right(s, s.length() - k) therefore drops the first k,
	 * the idiom the scanners use to consume input.
	 */
	public static String Right(String sIn, int nLength) {
		return sIn.substring(sIn.length() - nLength);
	}

	/**
	 * True when every character is an ASCII digit, so no sign, space or decimal point is accepted.
	 * A zero-length string returns true because the loop never runs.
	 */
	public static boolean IsNumeric(String sIn) {

		boolean bOut = true;

		for(int i=0; i<sIn.length(); i++){
			if(sIn.charAt(i) < '0' || sIn.charAt(i) > '9'){
				bOut = false;
				break;
			}
		}
		return bOut;
	}
}

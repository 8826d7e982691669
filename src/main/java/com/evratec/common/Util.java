/*
 * Static helpers for an Android app: Korean and ASCII character checks, URL and charset
 * conversion, toasts and AlertDialog builders that report taps through the nested callback
 * interfaces, bitmap loading, scaling and drawing, SharedPreferences access, file and asset I/O,
 * HTTP image download and small string formatters. Every preference method uses the one private
 * file named by APP_SAVE_NAME, so a value saved by one method is read by the others under the same
 * key. Debug Log.d calls run only while the private debug flag is true. The blocking image
 * download hands its result from a worker thread to the caller through the static conn, bis and
 * imgBitmap fields.
 */
package com.evratec.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {
	/**
	 * Log tags built from this read "!!!Util.Class!!!".
	 */
	private static final String TAG = "Util";
	/**
	 * Defaults to false, which skips every debug-gated Log call. Because it is private, only code
	 * inside this class can change it.
	 */
	private static boolean debug;
	/**
	 * The blocking getImageFromURL resets these three statics at its start, its worker thread
	 * fills them, and they are read again after join. The non-blocking overload uses locals of the
	 * same names instead.
	 */
	static HttpURLConnection conn;
	static BufferedInputStream bis;
	static Bitmap imgBitmap;
	/**
	 * Name of the private preferences file behind every save, load and delete method below.
	 * Renaming it makes values stored earlier unreachable through these methods.
	 */
	public static final String APP_SAVE_NAME = "profile_data";
	/**
	 * Public and static, so it can be read and written directly as well as through the two
	 * accessors below. Its value is shared process-wide and starts as true.
	 */
	public static boolean lock_screen_check = true;

    public static void setLockScreenCheck(boolean lock_screen_check) {
        Util.lock_screen_check = lock_screen_check;
    }

    public static boolean getLockScreenCheck() {
        return lock_screen_check;
    }

    /**
     * Returns true as soon as one character lies in the Hangul syllables, compatibility jamo or
     * jamo blocks, so "abc가" and a lone "ㄱ" both give true. An empty string gives false, and a
     * null word throws NullPointerException on length().
     */
    public static boolean checkHangul(String word) {
        for(int i = 0; i < word.length(); i++) {
            Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(word.charAt(i));
            if (Character.UnicodeBlock.HANGUL_SYLLABLES.equals(unicodeBlock) ||  
                Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(unicodeBlock) ||
                Character.UnicodeBlock.HANGUL_JAMO.equals(unicodeBlock)) { 
                return true;
            }
        }
        return false;
    }
    
    /* 특수문자 검사 */
    public static boolean checkSpecialCharacter(String data) {
        // find() succeeds if at least one character outside the allowed set occurs anywhere.
        if (Pattern.compile("[^\uac00-\ud7a3xfe0-9a-zA-Z\\s]").matcher(data).find()) {
            return true;
        } else {
            return false;
        }
    }

    /* 영문자 검사 */
    public static boolean checkEn(String data) {
        // Only ASCII letters count: "123a" gives true, while all-Hangul or full-width Latin text
        // gives false.
        Pattern p = Pattern.compile("[a-zA-Z]");
        Matcher m = p.matcher(data);
        if (m.find()) {
            return true;
        } else {
            return false;
        }
    }
    
  /* 숫자 검사 */
    public static boolean checkNum(String data) {
        // Only ASCII 0-9 count, so "abc1" gives true and a string holding only full-width or other
        // Unicode digits gives false.
        Pattern p = Pattern.compile("[0-9]");
        Matcher m = p.matcher(data);
        if (m.find()) {
            return true;
        } else {
            return false;
        }
    }

    
	public static void toast(Context context, String message, int interval) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------toast----------------"); 
		}

		// Only 1 selects LENGTH_SHORT; 0, 2 or any other value falls to LENGTH_LONG.
		if (interval == 1) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		}
	}
	

	/**
	 * The toast is built but not shown, so the caller must call show(). The ImageView replaces the
	 * empty text from makeText, and the toast sits at the centre of the screen with no offset.
	 */
	public static Toast toastImage(Context context, int imageId) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------toast----------------"); 
		}
		
		ImageView cusImage = new ImageView(context);	
		cusImage.setImageResource(imageId);
		Toast cusToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		cusToast.setGravity(Gravity.CENTER, 0, 0);
		cusToast.setView(cusImage);
		return cusToast;
	}
	
	/**
	 * Inflates layoutInt without a parent, puts str into the view viewInt and returns the unshown
	 * long toast centred vertically. viewInt must be a TextView inside that layout: findViewById
	 * returns null for an id it does not find, and setText would then throw.
	 */
	public static Toast toastLayout(Context context, int layoutInt, int viewInt,
			String str) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------toast----------------"); 
		}
		
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(layoutInt, null);
		TextView tv = (TextView)view.findViewById(viewInt);
		tv.setText(str);
		Toast cusToast = Toast.makeText(context, "", Toast.LENGTH_LONG);
		cusToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		cusToast.setView(view);
		return cusToast;
	}

	public static String getEuckr(String receiveString) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------getEuckr----------------"); 
		}
		
		try {
			// Spaces become "+" and each Hangul syllable becomes two %XX escapes, one per EUC-KR
			// byte. Null is returned only if the runtime lacks the euc-kr charset.
			return URLEncoder.encode(receiveString, "euc-kr");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public static String getUTF8(String receiveString) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------getUTF8----------------"); 
		}
		
		try {
			// Same as getEuckr but with UTF-8, where each Hangul syllable becomes three %XX
			// escapes.
			return URLEncoder.encode(receiveString, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * Returns "" both for null input and when encoding fails, where getUTF8 returns null. The
	 * UTF-8 bytes are turned back into a String with the platform default charset and passed to
	 * the one-argument URLEncoder.encode, which also uses the default charset. On Android that
	 * default is UTF-8.
	 */
	public static String enCoderUTF(String src) {
		String temp = "";
		if (src == null) {
			return "";
		} else {
			try {
				temp = URLEncoder.encode(new String(src.getBytes("utf-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return temp;
	}

	/**
	 * Unlike getEuckr, null input and an unsupported charset both yield "" instead of null. In the
	 * second case the stack trace is printed.
	 */
	public static String enCoderEUC(String src) {
		String temp = "";
		if (src == null) {
			return "";
		} else {
			try {
				temp = URLEncoder.encode(src, "euc-kr");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return temp;
	}

	/**
	 * Returns a new ARGB_8888 bitmap of the same size with transparent corners and leaves the
	 * source bitmap as it is. The corner radius is 13 pixels regardless of screen density.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 13;
		paint.setAntiAlias(true);
		// Fills the canvas with fully transparent black so that only the rounded shape drawn next
		// carries alpha.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// The rounded rectangle serves only as an alpha mask. Its grey colour never shows, because
		// SRC_IN replaces it with the bitmap's own pixels.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// SRC_IN keeps source pixels only where the destination already has alpha, so the bitmap
		// drawn next appears inside the rounded rectangle and the corners stay empty.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}
	
	public static void saveSharedPreferences_string(Context context, String key, String s) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------saveSharedPreferences----------------"); 
		}
		
		// All four save methods and the loaders share one key space in this file. Saving an int
		// under a key that held a string replaces it, and a later loader of the other type throws
		// ClassCastException.
		SharedPreferences pref = context.getSharedPreferences(APP_SAVE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, s);
		// commit() persists the change synchronously on the calling thread before returning.
		editor.commit();
	}
	
	public static void saveSharedPreferences_int(Context context, String key, int s) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------saveSharedPreferences----------------"); 
		}
		
		SharedPreferences pref = context.getSharedPreferences(APP_SAVE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(key, s);
		editor.commit();
	}
	
	public static void saveSharedPreferences_long(Context context, String key, long s) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------saveSharedPreferences----------------"); 
		}
		
		SharedPreferences pref = context.getSharedPreferences(APP_SAVE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong(key, s);
		editor.commit();
	}
	
	public static void saveSharedPreferences_boolean(Context context, String key, boolean s) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------saveSharedPreferences----------------"); 
		}
		
		SharedPreferences pref = context.getSharedPreferences(APP_SAVE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(key, s);
		editor.commit();
	}	
	
	
	public static boolean loadSharedPreferencesBoolean(Context context, String key) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------loadSharedPreferences----------------");
		}
		
		SharedPreferences pref = context.getSharedPreferences(APP_SAVE_NAME, Context.MODE_PRIVATE);
		// A missing key yields false, so an absent entry and a stored false look the same to
		// callers.
		Boolean str = pref.getBoolean(key, false);
		return str;
	}	
	
	public static Long loadSharedPreferencesLong(Context context, String key) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------loadSharedPreferences----------------");
		}
		
		SharedPreferences pref = context.getSharedPreferences(APP_SAVE_NAME, Context.MODE_PRIVATE);
		// A missing key yields -1, which callers cannot tell apart from a stored -1. The value is
		// boxed into a Long on return.
		Long str = pref.getLong(key, -1L);
		return str;
	}
	
	public static String loadSharedPreferences(Context context, String key) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------loadSharedPreferences----------------");
		}
		
		SharedPreferences pref = context.getSharedPreferences(APP_SAVE_NAME, Context.MODE_PRIVATE);
		// Returns null when the key was never saved or was removed with deleteSharedPreferences.
		String str = pref.getString(key, null);
		return str;
	}

	public static void deleteSharedPreferences(Context context, String key) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------deleteSharedPreferences----------------");
		}
		
		SharedPreferences pref = context.getSharedPreferences(APP_SAVE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Removes the key whatever type was stored under it. A key that is not present leaves the
		// file unchanged.
		editor.remove(key);
		editor.commit();
	}

	/**
	 * Returns the whole asset as one String decoded with the platform default charset. It returns
	 * null if the asset cannot be opened or read, for example because of a wrong file name.
	 */
	public static String loadAssetsTextFile(Context context, String filename) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------loadAssetsTextFile----------------");
		}

		String text = null;
        AssetManager assetManager = context.getAssets();
        
        try {
        	InputStream is = assetManager.open(filename, AssetManager.ACCESS_BUFFER);
        	int size  = is.available();
            
        	byte[] buffer = new byte[size];
        	is.read(buffer);
        	is.close();
        	text = new String(buffer);
        } catch (IOException e) {
        }	    
		return text;
	}
	
	/**
	 * Shows a titled message with one "확인" button. Pressing it dismisses the dialog and then calls
	 * callBack.onOk() when callBack is non-null. No cancel listener is set, so closing the dialog
	 * with Back does not call onOk.
	 */
	public static void showDialog(Activity activity, String title, String msg, final DialogCallBack callBack) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------showDialog----------------"); 
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("확인", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (debug) {
					Log.d("!!!" + TAG + ".Class!!!","--------------showDialog.onClick----------------"); 
				}

				dialog.dismiss();
                if(callBack!=null) callBack.onOk();
			}
		});
		builder.create();
		builder.show();
	}
	
	/**
	 * Same dialog as showDialog, without a callback or debug logging; the button only dismisses.
	 */
	public static void showDialog_normal(Activity activity, String title, String msg) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("확인", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			

				dialog.dismiss();
 
			}
		});
		builder.create();
		builder.show();
	}	

	/**
	 * Lists subject as single-choice items with the entry at index selected pre-checked; -1 checks
	 * none. Tapping an item dismisses the dialog and passes its index to onSelected. buttonList
	 * may be null, which adds no button.
	 */
	public static void optionDialog(Activity activity, String title, String[] buttonList,
			String[] subject, int selected, final OptionDialogCallback callBack) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------optionDialog----------------"); 
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setSingleChoiceItems(subject, selected,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (debug) {
							Log.d("!!!" + TAG + ".Class!!!","--------------optionDialog.onClick----------------"); 
						}

						dialog.dismiss();

						if(callBack!=null) callBack.onSelected(which);
					}
				});

		
		if(buttonList != null) {
			for(int i=0; i<buttonList.length; i++) {
				builder.setPositiveButton( buttonList[i], new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (debug) {
							Log.d("!!!" + TAG + ".Class!!!","--------------optionDialog.onClick----------------"); 
						}

						dialog.dismiss();
		                
						// which here is DialogInterface.BUTTON_POSITIVE (-1), not an index into
						// buttonList or subject.
						if(callBack!=null) callBack.onPositiveBotton(which);
					}
				});
			}
		}
		
		// On cancel, a non-null callBack gets both OnCancel() and onPositiveBotton(0), in that
		// order.
		builder.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if(dialog != null) {
					dialog.cancel();
					if(callBack!=null) callBack.OnCancel();
				}
				if(callBack!=null) {
					callBack.onPositiveBotton(0);
				}
			}
		});
		
		

		builder.create();
		builder.show();
	}
	
	

	/**
	 * The positive button1 reports 1. The negative button2 and a cancel such as Back both report
	 * 0, so callers cannot tell a refusal from a cancel. Every path dismisses before calling back,
	 * and callBack may be null.
	 */
	public static void questionDialog(Activity activity, String title, String msg,
			String button1, String button2, final QuestionDialogCallback callBack) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------questionDialog----------------"); 
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setCancelable(true);
		builder.setPositiveButton(button1, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (debug) {
					Log.d("!!!" + TAG + ".Class!!!","--------------questionDialog.onClick_1----------------"); 
				}

				dialog.dismiss();
				if(callBack!=null) callBack.onSelected(dialog, 1);
			}
		});

		builder.setNegativeButton(button2, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (debug) {
					Log.d("!!!" + TAG + ".Class!!!","--------------questionDialog.onClick_2----------------"); 
				}

				dialog.dismiss();
				if(callBack!=null) callBack.onSelected(dialog, 0);
			}
		});

		builder.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if(dialog != null) {
					dialog.dismiss();
				}
				
				if(callBack!=null) callBack.onSelected(dialog, 0);
			}
		});
		builder.create();
		builder.show();
	}

	/**
	 * Shows msg above a RatingBar placed in a centred vertical layout. 확인 passes the current value
	 * from getRating() to onSetRating, while 취소 and a cancel such as Back both call onCancel.
	 * callBack may be null.
	 */
	public static void ratingDialog(Activity activity,final String title, final String msg,
			final RatingBarDialogCallback callBack) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------ratingDialog----------------"); 
		}
		
		
		LinearLayout alertLayout = new LinearLayout(activity);
		alertLayout.setOrientation(LinearLayout.VERTICAL);
		alertLayout.setGravity(Gravity.CENTER);
		
		
		final RatingBar ratingBar = new RatingBar(activity);
		alertLayout.addView(ratingBar,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setView(alertLayout);
		builder.setCancelable(true);
		builder.setMessage(msg);
		
		builder.setPositiveButton("확인", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (debug) {
					Log.d("!!!" + TAG + ".Class!!!","--------------ratingDialog.onClick_1----------------"); 
				}

				dialog.dismiss();
				if(callBack!=null) callBack.onSetRating(dialog, ratingBar.getRating());
			}
		});

		builder.setNegativeButton("취소", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (debug) {
					Log.d("!!!" + TAG + ".Class!!!","--------------ratingDialog.onClick_2----------------"); 
				}

				dialog.dismiss();
				if(callBack!=null) callBack.onCancel(dialog);
			}
		});
		
		builder.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if(dialog != null) {
					dialog.dismiss();
				}
				
				if(callBack!=null) callBack.onCancel(dialog);
			}
		});
		
		
		
		builder.create();
		builder.show();
	}
	
	
	
	/**
	 * Shows an EditText under msg. The button labelled by button passes the typed text, possibly
	 * empty, to onEditOk. 취소 and a cancel such as Back both call onCancel, and callBack may be
	 * null.
	 */
	public static void editDialog(Activity activity,final String title, final String msg, String button,
			final EditDialogCallback callBack) {
		
		LinearLayout alertLayout = new LinearLayout(activity);
		alertLayout.setOrientation(LinearLayout.VERTICAL);
		alertLayout.setGravity(Gravity.CENTER);
		final EditText editText = new EditText(activity);
		
		
		// A null msg gives the input box the full width and a fixed height of 50 dp that grows from
		// the top-left. With a message the box wraps its content.
		if (msg == null) {
			float scale = activity.getResources().getDisplayMetrics().density;
			editText.setGravity(Gravity.TOP | Gravity.LEFT);
			int dpValue_width = LinearLayout.LayoutParams.MATCH_PARENT;
			// Converts 50 dp with the screen density; density 2.0 gives a box 100 pixels high.
			int dpValue_height = (int) (50 * scale);
			
			alertLayout.addView(editText,new LinearLayout.LayoutParams(dpValue_width, dpValue_height));
			
		}else {
			alertLayout.addView(editText,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setView(alertLayout);
		builder.setCancelable(true);
		builder.setMessage(msg);
		
		builder.setPositiveButton(button, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(callBack!=null) callBack.onEditOk(dialog, editText.getText().toString());
			}
		});

		builder.setNegativeButton("취소", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(callBack!=null) callBack.onCancel(dialog);
			}
		});
		
		builder.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if(dialog != null) {
					dialog.dismiss();
				}
				
				if(callBack!=null) callBack.onCancel(dialog);
			}
		});
		
		
		
		builder.create();
		builder.show();
	}
	
	public static Bitmap getResBitmap(Context context, String name) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------getResBitmap----------------");
		}
		int id = getResID(context, name);

		Bitmap resBitmap = BitmapFactory.decodeResource(
				context.getResources(), id);
		return resBitmap;
	}

	public static Bitmap getBitmap(Context context, int id) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------getBitmap----------------");
		}
		Bitmap resBitmap = BitmapFactory.decodeResource(
				context.getResources(), id);
		return resBitmap;
	}

	/**
	 * Decodes the image file at path src. BitmapFactory.decodeFile returns null when the file is
	 * missing or cannot be decoded.
	 */
	public static Bitmap getBitmap(String src) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------getBitmap----------------");
		}
		return BitmapFactory.decodeFile(src);
	}

	/**
	 * Returns null when the asset cannot be opened, because the IOException is swallowed, or when
	 * decodeStream cannot decode it.
	 */
	public static Bitmap getBitmapFromAsset(Context context, String filePath) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------getBitmapFromAsset----------------");
		}
		AssetManager assetManager = context.getResources().getAssets();

		InputStream istr;
		Bitmap bitmap = null;
		try {
			istr = assetManager.open(filePath, AssetManager.ACCESS_BUFFER);
			if (istr != null) {
				bitmap = BitmapFactory.decodeStream(istr);
				istr.close();
			}
		} catch (IOException e) {
		}
		return bitmap;
	}
	

	/**
	 * Scales both axes by the display density, so a 100×50 bitmap on a density-2.0 screen becomes
	 * 200×100, and filter true smooths the result. At density 1.0 createBitmap may return the
	 * source bitmap itself.
	 */
	public static Bitmap setScale(Context context, Bitmap bitmap) { // 비트맵 비율
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------setScale----------------"); 
		}
		final float clientRatio_wh = context.getResources().getDisplayMetrics().density;
		
		int oldWidth = bitmap.getWidth();
		int oldHeigth = bitmap.getHeight();

		Matrix matrix = new Matrix();
		matrix.postScale(clientRatio_wh,clientRatio_wh);

		return Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeigth, matrix, true);
	}

	/**
	 * Decodes the resource through getBitmap and wraps it in a BitmapDrawable built without a
	 * Resources argument.
	 */
	public static Drawable getDrawable(Context context, int id) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------getDrawable----------------"); 
		}
		Bitmap bitmapOrg = getBitmap(context, id);
		return new BitmapDrawable(bitmapOrg);
	}

	public static int getResID(Context context, String resName) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------getResID----------------"); 
		}
		String prefix = null;
		int extIdx = resName.lastIndexOf("/");
		if (extIdx >= 0) {
			prefix = resName.substring(extIdx + 1);
		}
		String uri = null;
		if (resName.charAt(0) == '@')
			uri = resName.substring(1, extIdx);
		else
			uri = resName.substring(0, extIdx);

		int resId = context.getResources().getIdentifier(prefix, uri, context.getPackageName());

		return resId;
	}
	
	
	public static String getStringToFloat(String data, int i) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------getStringToFloat----------------"); 
		}
		
		if (data == null)
			return null;
		// Keeps at most i digits after the last '.': "3.14159" with i = 2 gives "3.14" and "3.1"
		// stays "3.1"; a string with no dot is returned unchanged.
		int extIdx = data.lastIndexOf(".");
		if (extIdx >= 0) {
			// Digits are cut, never rounded: "2.999" with i = 2 gives "2.99", and i = 0 keeps the
			// dot, giving "2.".
			data = data.substring(0, Math.min(extIdx+i+1, data.length()));
		}
		return data;
	}
    
    /* 숫자 문자열에 세 자리마다 쉼표 삽입 (예: 10000000 -> 10,000,000) */
    public static String setCommaNumber(String number) {
		// Inserts a comma every three characters, counted from the right, and returns null for
		// null or empty input. The input is handled purely as characters, so it should contain
		// digits only.
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------setCommaNumber----------------"); 
		}
        int count = 0;
        int i = 0;
        
        if(number != null && number.length() > 0) {
            count = number.length();
        } else {
            return null;
        }
        
        // The first group takes count % 3 characters, or 3 when that is 0. "1234567" has count 7,
        // so the groups are "1", "234" and "567", giving "1,234,567". "123456" starts with a full
        // group, giving "123,456".
        int modulatedNumber = count%3;
        if (modulatedNumber == 0) {
            modulatedNumber = 3;
        }
        String resultString = "";
        while(i < count) {
            int start = i;
            if(i == 0) {
                i += modulatedNumber;
            } else {
                i += 3;
            }
            resultString += number.substring(start, i);
            if(i < count) {
                resultString += ",";
            }
        }
        
        return resultString;
    }

	public static String[] splite(String data, String regex) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------splite----------------"); 
		}
		// StringTokenizer treats regex as a set of single delimiter characters, not as a regular
		// expression, and skips empty tokens. "a,,b" split on "," gives {"a", "b"}, and ", ;"
		// splits on comma, space and semicolon alike.
		StringTokenizer tokenizer = new StringTokenizer(data, regex);
		String[] resultArray = new String[tokenizer.countTokens()];
		int i = 0;
		while (tokenizer.hasMoreTokens()) {
			resultArray[i] = tokenizer.nextToken();
			i++;
		}
		return resultArray;
	}

	/**
	 * Multiplies two decimal integer strings with BigInteger, so the product cannot overflow:
	 * "99999999999" × "3" gives "299999999997". Null or empty input returns null, and text that is
	 * not an integer throws NumberFormatException.
	 */
	public static String getMultiply(String prim, String second) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------getMultiply----------------"); 
		}
		
		if (prim == null || prim.length() <= 0 || second == null
				|| second.length() <= 0)
			return null;
		BigInteger num1 = new BigInteger(prim);
		BigInteger num2 = new BigInteger(second);
		num1 = num1.multiply(num2);
		return num1.toString();
	}

	/**
	 * Draws the bitmap at its natural size, centred on rect, without scaling or clipping. A null
	 * argument makes the call do nothing.
	 */
	public static void drawRectImage(Canvas canvas, Bitmap bitmap, Rect rect) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------drawRectImage----------------"); 
		}
		if (canvas == null || bitmap == null || rect == null) {
			return;
		}

		int posX = rect.left;
		int posY = rect.top;

		int image_width = bitmap.getWidth();
		int image_height = bitmap.getHeight();

		int target_width = rect.width();
		int target_height = rect.height();

		// Each axis is centred inside the rect, measured from rect.left/top.
		if (image_width < target_width) {
			posX = rect.left + (target_width - image_width) / 2;
		}

		if (image_height < target_height) {
			posY = rect.top + (target_height - image_height) / 2;
		}

		// A larger image gets a negative offset so it spills equally past both edges. With a rect
		// 100 wide, an image 140 wide gives posX = left - 20, and one 60 wide gives left + 20.
		if (image_width > target_width) {
			posX = posX - ((image_width - target_width) / 2);
		}

		if (image_height > target_height) {
			posY = posY - ((image_height - target_height) / 2);
		}

		canvas.drawBitmap(bitmap, posX, posY, null);
		
	}

	public static void draw(Canvas c, Bitmap b, int x, int y) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------draw_1----------------");
		}
		// Draws the whole bitmap at its natural size, with x, y as its top-left corner and no
		// Paint.
		c.drawBitmap(b, x, y, null);
	}

	public static void draw(Canvas c, Bitmap b, int x, int y, int width, int height) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------draw_1----------------");
		}
		c.drawBitmap(b, x, y, null);
	}

	/**
	 * Shows only the width×height region of the bitmap that starts at srcX, srcY, placed at posX,
	 * posY.
	 */
	public static void draw(Canvas canvas, Bitmap bitmap, int posX, int posY,
			int srcX, int srcY, int width, int height) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------draw_2----------------");
		}
		canvas.save(Canvas.CLIP_SAVE_FLAG);
		// The clip limits drawing to the destination rectangle. Drawing the bitmap shifted by
		// -srcX, -srcY puts the wanted region inside that rectangle. restore() then removes the
		// clip, so later drawing on the canvas is unaffected.
		canvas.clipRect(posX, posY, posX+width, posY+height);
		
		canvas.drawBitmap(bitmap, posX-srcX, posY-srcY, null);
		canvas.restore();
	}

	
	/**
	 * size is the text size in pixels, and y is the text baseline, not its top. A null or empty
	 * msg draws nothing, and each call creates a new Paint.
	 */
	public static void drawText(Canvas c, String msg, int x, int y, int color, int size) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------drawText----------------");
		}
		if (msg == null || msg.length() <= 0)
			return;
		
		Paint p = new Paint();
		p.setColor(color);
		p.setTextSize(size);
		p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
		
		c.drawText(msg, x, y, p);
	}

	public static int dipToPx(Context context, int dip) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------dipToPx----------------"); 
		}
		
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds non-negative values to the nearest pixel. 1 dip at
		// density 1.5 gives 1.5 + 0.5 = 2, where truncation alone would give 1.
		return (int) (((float) dip * density) + 0.5f);
	}

	/**
	 * Returns the absolute path of the primary external storage. It returns null whenever the
	 * storage state is anything other than MEDIA_MOUNTED, such as mounted read-only or removed.
	 */
	public static String getSDCardPath() {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------getSDCardPath----------------");
		}
		
		String sdPath = null;

		String ext = Environment.getExternalStorageState();

		if (ext.equals(Environment.MEDIA_MOUNTED)) {
            sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		}

		return sdPath;
	}

	/**
	 * Returns true only when the file can be opened for reading. A missing file or a denied read
	 * raises an IOException (FileNotFoundException is one) and gives false.
	 */
	public static boolean SDCardFileCheck(String filePath) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------SDCardFileCheck----------------");
		}
		try {
			FileInputStream in = new FileInputStream(filePath);
			if (in != null) {
				in.close();
				return true;
			}
		} catch (IOException e) {
			return false;
		}

		return false;
	}
	
	/**
	 * Writes the string's bytes in the platform default charset and replaces any existing file at
	 * filePath. true means the write finished, and finally closes the stream on every path.
	 */
	public static boolean saveFile2(String receiveString, String filePath) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------saveFile----------------");
		}

		boolean fileStatus = false;
		FileOutputStream fileout = null;

		try {
			fileout = new FileOutputStream(filePath);
			byte[] buff = receiveString.getBytes();
			fileout.write(buff);
			fileStatus = true;
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			fileStatus = false;
		} catch (IOException e) {
			e.printStackTrace();
			fileStatus = false;
		} finally {
			if (fileout != null) {
				try {
					fileout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return fileStatus;
	}

	/**
	 * Copies receiveStream to filePath, replacing any existing file, until read() returns -1. This
	 * method does not close receiveStream; the caller keeps ownership of it.
	 */
	public static boolean saveFile(InputStream receiveStream, String filePath) {
		if (debug) {
			Log.d("!!!" + TAG + ".Class!!!","--------------saveFile----------------");
		}
		
		long fileSize = 0;
		try {
			// available() is only an estimate of what can be read without blocking. It sizes the
			// buffer, but the loop, not this number, decides how much is copied.
			fileSize = receiveStream.available();
		} catch (IOException e) {
		}
		// a zero-length buffer would make read() return 0 forever
		byte[] buff = new byte[fileSize > 0 ? (int) fileSize : 8192];

		boolean fileStatus = false;
		FileOutputStream fileout = null;

		try {
			fileout = new FileOutputStream(filePath);
			while (true) {
				int readCount = receiveStream.read(buff);
				if (readCount == -1) {
					break;
				}
				fileout.write(buff, 0, readCount);
			}
			fileStatus = true;
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			fileStatus = false;
		} catch (IOException e) {
			e.printStackTrace();
			fileStatus = false;
		} finally {
			if (fileout != null) {
				try {
					fileout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return fileStatus;
	}

	
	/**
	 * Builds a new selection from the full list all. Entries are matched with ==, so the strings
	 * in item and select must be the same objects held in all, and item must list its entries in
	 * the order of all.
	 */
	public static String[] setOptionItemSelect(String[] all,
			String[] item, int itemSelect, boolean isCheck, String select) {
		
		//선택된 데이터를 전체 배열 순서로 저장
		String files[] = new String[item.length + 1];
		// First pass: files gets every entry of item plus the entry select, kept in the order of
		// all. A trailing slot stays null if select is not in all. For example, all {A, B, C, D},
		// item {A, C} and select D give files {A, C, D}.
		int checkCnt = 0;
		int tmp = 0;
		for(int i=0; i<all.length; i++) {
			if(checkCnt < item.length && all[i] == item[checkCnt]){
				files[tmp] = all[i];
				tmp++;
				checkCnt++;
				continue;
			}
			
			if(all[i] == select) {
				files[tmp] = all[i];
				tmp++;
			}
		}

		
		String result[];
		// With isCheck, item[itemSelect] is dropped and select is added, so files {A, C, D} with
		// itemSelect 0 gives {C, D}. Without isCheck, item[itemSelect] is only dropped, so item
		// {A, C} with itemSelect 1 gives {A}.
		if (isCheck) {
			result = new String[item.length];
			int pos = 0;
			tmp = 0;
			
			for(int i=0; i<files.length; i++) {
				if( pos < item.length && files[i] == item[pos]){

					if(files[i] != item[itemSelect]) {
						result[tmp] = files[i];
						tmp++;
					}
					
					pos++;
				}else {
					// This guard keeps the extra entry from select within result, which holds
					// item.length slots.
					if(tmp < result.length) {
						result[tmp] = files[i];
						tmp++;
					}
				}
			}
		} else {
			result = new String[item.length-1];
			tmp = 0;
			for(int i=0; i<item.length; i++) {
				if(i != itemSelect) {
					result[tmp] = item[i];
					tmp++;
				}	
			}
			
			
		}
		return result;
	}
	
	/**
	 * Takes each char of str as one ISO-8859-1 byte and decodes those bytes as KSC5601. This turns
	 * text whose EUC-KR bytes were read as Latin-1 back into Korean. Any exception, including one
	 * from a null str, is printed and null is returned.
	 */
	public static String uniToKsc(String str){
		String conStr = null;

		try {
			conStr = new String(str.getBytes("8859_1"), "KSC5601");
		} catch (Exception e) {
			e.printStackTrace();	
		}

		return conStr;
	}
	 
	/**
	 * The reverse of uniToKsc: encodes str in KSC5601 and reads each byte as one Latin-1 char, so
	 * each Hangul syllable becomes two chars. Null is returned on any exception.
	 */
	public static String kscToUni(String str) {
		String conStr = null;

		try {
			conStr = new String(str.getBytes("KSC5601"), "8859_1");
		} catch (Exception e) {
			e.printStackTrace();	
		}

		return conStr;
	}
		
	/**
	 * Formats the current time in the default time zone with a pattern such as "yyyy-MM-dd".
	 * Locale.KOREA sets the language of month and weekday names and AM/PM markers. An invalid
	 * pattern throws IllegalArgumentException.
	 */
	public static String getCurrentDate(String _format) {
		SimpleDateFormat format = new SimpleDateFormat(_format
				,Locale.KOREA);
		return format.format(new Date());
	}
	
	public static String getDevicePhoneNumber(Context context) {
		TelephonyManager telManager = 
				(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String num = null;
		if(telManager == null) {
			return null;
		}
		// getLine1Number may return null or an empty string when the SIM does not expose the
		// number, so callers must handle both.
		num = telManager.getLine1Number();
		return num;
	}
	
	

	/**
	 * Returns false for a null or missing source. Otherwise it returns the result of
	 * File.renameTo, which reports failure as false instead of throwing.
	 */
	public static boolean reNameFile(File sourceFile, File targetFile) {
		
		if (sourceFile != null && sourceFile.exists()) {
			boolean result = sourceFile.renameTo(targetFile);
			return result;
		}
		
		return false;
	}
	
	
    public interface callBackImageDownload {
        /**
         * Called once per started download, on the worker thread, whether or not a bitmap was
         * decoded.
         */
        public void callBackFinishDownload();
    }
	/**
	 * Blocking variant. The network work runs on a new thread because Android throws
	 * NetworkOnMainThreadException for network I/O on the main thread. join() still makes the
	 * caller wait for that thread, and the method returns the decoded bitmap, or null on any
	 * failure. listener may be null.
	 */
	public static Bitmap getImageFromURL(final String imageURL, final callBackImageDownload listener) {
		if(debug)Log.d("Util","getImageFromURL - imageURL : " + imageURL);
		
		
		// Clearing the statics first means a failed download returns null rather than the previous
		// call's bitmap.
		imgBitmap = null;
		conn = null;
		bis = null;
		// A null URL, or one shorter than 5 characters, returns null at once without starting the
		// thread, so listener is not called on this path.
		if(imageURL == null || imageURL.length() < 5) return null;
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					URL url = new URL(imageURL);
					conn = (HttpURLConnection)url.openConnection();
					conn.connect();
					int nSize = conn.getContentLength();
					// content length is -1 when the server does not send it
					bis = nSize > 0 ? new BufferedInputStream(conn.getInputStream(), nSize)
							: new BufferedInputStream(conn.getInputStream());
					// decodeStream returns null without throwing when the data is not a decodable
					// image.
					imgBitmap = BitmapFactory.decodeStream(bis);
					
					if(debug)Log.w("Util", "getImageFromURL - imgBitmap : " + imgBitmap);
					
				}catch (Exception e) {
					e.printStackTrace();
				} finally{
					if(bis != null){
						try {
							bis.close();
						} catch (IOException e) {

						}
					}
					if(conn != null) conn.disconnect();
					// Runs in finally on the worker thread before join() returns, after success
					// and failure alike.
					if(listener != null) listener.callBackFinishDownload();
				}
			}
		});
		th.start();		
		try {
			// If the caller is interrupted, join() ends early and the method returns whatever
			// imgBitmap holds at that moment, while the worker keeps running.
			th.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		if(debug)Log.d("Util", "getImageFromURL - imgBitmap : " + imgBitmap);
		
		
		return imgBitmap;
	}
	
	
    public interface callBackListener {
        /**
         * image is passed back unchanged from the call, and bit is the decoded bitmap or null.
         */
        public void callBack(ImageView image, Bitmap bit);
    }
	/**
	 * Unlike the other getImageFromURL, this one returns at once without joining; the bitmap (null
	 * on any failure) is delivered only through listener.callBack on the worker thread, and
	 * listener must be non-null because it is called without a check. Each call keeps its own
	 * connection, stream and bitmap, so overlapping calls do not disturb each other.
	 */
	public static void getImageFromURL(final String imageURL, final ImageView image, final callBackListener listener) {
		if(debug)Log.d("Util","getImageFromURL - imageURL : " + imageURL);
		
		
		// A null URL, or one shorter than 5 characters, returns at once, and listener is never
		// called.
		if(imageURL == null || imageURL.length() < 5) return;
		
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				BufferedInputStream bis = null;
				Bitmap imgBitmap = null;
				try{
					URL url = new URL(imageURL);
					conn = (HttpURLConnection)url.openConnection();
					conn.connect();
					int nSize = conn.getContentLength();
					// content length is -1 when the server does not send it
					bis = nSize > 0 ? new BufferedInputStream(conn.getInputStream(), nSize)
							: new BufferedInputStream(conn.getInputStream());
					imgBitmap = BitmapFactory.decodeStream(bis);
					
					// Unlike the rest of the logging here, this warning is written even when debug
					// is false.
					Log.w("Util", "getImageFromURL - imgBitmap : " + imgBitmap);
					
				}catch (Exception e) {
					e.printStackTrace();
				} finally{
					if(bis != null){
						try {
							bis.close();
						} catch (IOException ex) {

						}
					}
					if(conn != null) conn.disconnect();
					// Runs on the worker thread, not the UI thread, so the callback has to post
					// any ImageView update itself.
					listener.callBack(image,  imgBitmap);
				}
			}
		});
		th.start();		
		
		
		if(debug)Log.d("Util", "getImageFromURL - imgBitmap : " + imgBitmap);
		

		return ;
	}
	
	
	/**
	 * Compresses to JPEG at quality 100 and returns the encoded bytes, not raw pixels. JPEG has no
	 * alpha channel, so any transparency is lost.
	 */
	public static byte[] bitmapToByteArray(Bitmap image) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, out);
        byte[] imgbyte = out.toByteArray();
        
        return imgbyte;
	}
	
	
	// 생년 앞 두 자리로 나이 계산
	public static String getBirthToAge(String birth, int age){
		if(debug)Log.d("Util","getBirthToAge - birth : " + birth);

		if(birth == null) return null;
		
		
		// The two-digit birth year is read as 19yy or, up to this year's two digits, 20yy, and
		// taken from this year: for birth "85…" in 2014 the result is 2014 - 1985 = 29.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// birth must start with two digits. A shorter string throws
		// StringIndexOutOfBoundsException, and a non-numeric start throws NumberFormatException.
		// The age counts whole years only, so month and day are ignored.
		int yy = Integer.parseInt(birth.substring(0, 2));
		if(debug)Log.d("Util","getBirthToAge - age : " + yy);
		yy += yy <= year % 100 ? 2000 : 1900;
		yy = year - yy;
		
		// A non-zero age acts as a minimum. With age 19 in 2014, birth "05…" maps to 2005 and
		// gives 9, so null is returned. An age of 0 disables the check.
		if(age != 0 &&	yy < age) {		
			return null;
		}else {		
			String tmp = "" + yy;
			return tmp;
		}
	}
	
	
	/**
	 * Hyphenates by length alone. 11 characters split 3-4-4 ("01012345678" → "010-1234-5678"), and
	 * 10 split 3-3-4 ("0212345678" → "021-234-5678"). Any other length comes back unchanged, and
	 * null becomes "".
	 */
	public static String getPhoneHyphen(String phone) {
		
		StringBuffer sb = new StringBuffer();
		
		
		if(phone != null && phone.length() == 11) {
			sb.append(phone.substring(0, 3));
			sb.append("-");
			sb.append(phone.substring(3, 7));
			sb.append("-");
			sb.append(phone.substring(7, 11));
		}else if(phone != null && phone.length() == 10) {
			sb.append(phone.substring(0, 3));
			sb.append("-");
			sb.append(phone.substring(3, 6));
			sb.append("-");
			sb.append(phone.substring(6, 10));			
		}else {
			if(phone == null) {
				return "";
			}else {
				sb.append(phone);
			}
		}
		
		
		
		return sb.toString();
	}
	
	
	
	
    public interface DialogDataPickerListener {
        /**
         * monthOfYear is zero-based as in DatePicker, so January arrives as 0.
         */
        public void onDateSet(int year, int monthOfYear, int dayOfMonth);
    }	
	
    
	/**
	 * Opens a date picker preset to today and forwards a confirmed date to listener, which must be
	 * non-null. Cancelling calls nothing.
	 */
	public static void DialogDataPicker(Context context, final DialogDataPickerListener listener) {
	    Calendar c = Calendar.getInstance();
	    int year = c.get(Calendar.YEAR);
	    int month = c.get(Calendar.MONTH);
	    int day = c.get(Calendar.DAY_OF_MONTH);

	    DatePickerDialog.OnDateSetListener dateSetListener = 
	    		new DatePickerDialog.OnDateSetListener() {
	        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	        	listener.onDateSet(year, monthOfYear, dayOfMonth);	    

	     }
	    };  
	    
	    DatePickerDialog dateDialog = new DatePickerDialog(context, dateSetListener, year, month, day); 
	    
	    dateDialog.show();
	}
	
	
	/**
	 * Compares each running process name with equals, so the match is exact and case-sensitive.
	 * The loop stops at the first match.
	 */
	public static boolean isRunningProcess(Context context, String procNmae) {
		boolean result = false;
		ActivityManager activityManager = 
				(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		
		List<RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();
		for(RunningAppProcessInfo rapi :appProcessInfoList) {
			if(rapi.processName.equals(procNmae)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * fontLink is a path inside assets, such as "fonts/x.ttf". Each call creates a new Typeface.
	 */
	public static Typeface setTypeface(Context context, String fontLink) {
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(),fontLink);
		return typeFace;
	}
	
	
	
	/**
	 * Returns the width in pixels of the default display as the Activity's window manager reports
	 * it, which follows the current orientation.
	 */
	public static int getDisplayWidth( Activity act) {
		DisplayMetrics metrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
	    
	    
		return width;
	}
	
	/**
	 * Same as getDisplayWidth but for height, so the two values swap when the screen rotates.
	 */
	public static int getDisplayHeight( Activity act) {
		DisplayMetrics metrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    int height = metrics.heightPixels;
	    
	    
		return height;
	}

    /**
     * onEditOk gets the text as typed, possibly empty. onCancel covers both the 취소 button and a
     * cancel such as Back.
     */
    public interface EditDialogCallback {
        public void onCancel(DialogInterface dialog);

        public void onEditOk(DialogInterface dialog, String text);
    }

    /**
     * onSetRating receives the RatingBar value when 확인 is pressed. onCancel covers both 취소 and a
     * cancel such as Back.
     */
    public interface RatingBarDialogCallback {
        public void onCancel(DialogInterface dialog);

        public void onSetRating(DialogInterface dialog, float rating);
    }

    /**
     * which is 1 for the positive button and 0 for the negative button or a cancel.
     */
    public interface QuestionDialogCallback {
        public void onSelected(DialogInterface dialog, int which);
    }

    /**
     * onSelected gets the tapped list index. onPositiveBotton gets DialogInterface.BUTTON_POSITIVE
     * from the button and 0 after a cancel, which calls OnCancel first.
     */
    public interface OptionDialogCallback {
        public void OnCancel();

        public void onPositiveBotton(int which);

        public void onSelected(int which);
    }

    /**
     * onOk runs after the single 확인 button dismisses the dialog; Back does not reach it.
     */
    public interface DialogCallBack {
        public void onOk();
    }
	
}

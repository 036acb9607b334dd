/*
 * Shows a text-entry dialog, a no-images alert and two centered toasts, all built on the thread of
 * one shared Handler. Callers post a request through the static methods and read the outcome
 * later. ShowTextDialog resets the status to null, and the handled message clears the stored text
 * and opens the dialog. The dialog's buttons then store the entered text with status OK, or set
 * status CANCEL. GetStatus and GetString expose these results to a caller that polls.
 * Init_Resources must run first, on a thread with a Looper.
 */
package code.MakePicture;

import Sources.GameMain;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import com.ralrevex.mammahitmeagain.R;

public class PictureText implements Handler.Callback {
	
	// ============================= define =========================
	public static final byte	kPICTURETEXT_STATUS_NULL	= 0;
	public static final byte	kPICTURETEXT_STATUS_OK		= 1;
	public static final byte	kPICTURETEXT_STATUS_CANCEL	= 2;
		
    private static final byte	kPICTURETEXT_TYPE_INPUT	    = 0;
    private static final byte	kPICTURETEXT_TYPE_NO_IMAGE	= 1;    
    private static final byte	kPICTURETEXT_TYPE_TOAST_SUCCESSFULLY	= 2;
    private static final byte	kPICTURETEXT_TYPE_TOAST_FAIL	= 3;

    private static PictureText 	mLOCAL_PictureText;
    
    // =========================== Values ===========================
    private Handler 	  mHandler;  
    private byte 		  mStatus;
    private StringBuilder mStringBuilder;

    
    // ====================== Constructor Method =====================
    public PictureText() {
    	super();
    	this.mHandler = new Handler(this);
    	this.mStringBuilder = new StringBuilder();
	}
    
    	
    // ======================= OverRide Method ==================
	@Override
	public boolean handleMessage(Message msg)
	{

		switch( msg.what )
		{
		case kPICTURETEXT_TYPE_INPUT:
			// The text is cleared when this message is handled, not when ShowTextDialog is called.
			// Until the dialog opens, GetString still returns the previous entry.
			this.mStringBuilder.delete(0, mStringBuilder.length());
			__TextDialog();
			break;

		case kPICTURETEXT_TYPE_NO_IMAGE:
			(new AlertDialog.Builder(GameMain.GetContext()))
            		.setTitle(R.string.NoImagesTitle)
            		.setMessage(R.string.NoImagesMessage)
            		.setPositiveButton("OK", null)
            		.show();
			break;

		case kPICTURETEXT_TYPE_TOAST_SUCCESSFULLY:
		{
					
			Toast toast = Toast.makeText(
					GameMain.GetContext(),
					R.string.ToastSuccessfully,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();			
		}

		break;

		case kPICTURETEXT_TYPE_TOAST_FAIL:
		{
				
			Toast toast = Toast.makeText(
					GameMain.GetContext(),
					R.string.ToastFail,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();		
		}
		break;
		}
		return false;
	}
	
	   public static void Init_Resources(){
	    	mLOCAL_PictureText = new PictureText();
	    }
	    
	    public static void Free_Resources(){
	    	mLOCAL_PictureText.mStringBuilder.delete(0, mLOCAL_PictureText.mStringBuilder.length());
	    	mLOCAL_PictureText.mHandler = null;
	    }
	    
	    public static void ShowTextDialog(){
	    	// The status is reset before posting, so a caller polling GetStatus sees null until a
	    	// dialog button is pressed. Closing the dialog any other way leaves it null.
	    	mLOCAL_PictureText.mStatus = kPICTURETEXT_STATUS_NULL;
	    	mLOCAL_PictureText.mHandler.sendEmptyMessage(kPICTURETEXT_TYPE_INPUT);
	    }

	    public static void ShowNoImageDialog(){
	    	mLOCAL_PictureText.mHandler.sendEmptyMessage(kPICTURETEXT_TYPE_NO_IMAGE);
	    }
	    
	    public static void ToastSuccessfully(){
	    	mLOCAL_PictureText.mHandler.sendEmptyMessage(kPICTURETEXT_TYPE_TOAST_SUCCESSFULLY);	
	    }
	    
	    public static void ToastFail(){
	    	mLOCAL_PictureText.mHandler.sendEmptyMessage(kPICTURETEXT_TYPE_TOAST_FAIL);	
	    }

	    public static byte GetStatus(){
	    	return mLOCAL_PictureText.mStatus;
	    }
	    
	    public static String GetString(){
	    	return mLOCAL_PictureText.mStringBuilder.toString();
	    }//end GetString

	    
	    // ======================= Private Method =====================
	    private void __TextDialog(){
	        
	        final EditText editText = new EditText(GameMain.GetContext());
	        editText.setFocusable(true);
	        // Input is capped at 100 characters, so one entry never makes GetString return more
	        // than that.
	        editText.setFilters(new InputFilter[]{
	                new InputFilter.LengthFilter(100) }); 
	        	        
	        AlertDialog.Builder builder = new AlertDialog.Builder(GameMain.GetContext());
	        builder.setTitle(R.string.Enter_Text).setView(editText)
	        .setNegativeButton(R.string.Cancel, new android.content.DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	PictureText.mLOCAL_PictureText.mStatus = kPICTURETEXT_STATUS_CANCEL;
	            }
	        });

	        builder.setPositiveButton(R.string.OK, new android.content.DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	String inputText = editText.getText().toString();
	            	// Appending is enough here because the builder was emptied when the input
	            	// message was handled.
	            	PictureText.mLOCAL_PictureText.mStringBuilder.append(inputText);
	            	PictureText.mLOCAL_PictureText.mStatus = kPICTURETEXT_STATUS_OK;
	            }        
	        });

	        builder.show();
	    }//end __TextDialog
}

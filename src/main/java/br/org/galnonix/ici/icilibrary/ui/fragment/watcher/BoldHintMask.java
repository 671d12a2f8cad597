package br.org.galnonix.ici.icilibrary.ui.fragment.watcher;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Shows the field's hint in bold while it is empty and switches to normal weight once text is
 * typed.
 */
public class BoldHintMask implements TextWatcher {

	/** EditText a ser verificado */
	private EditText ediTxt;
	
	/**
	 * Construtor
	 * 
	 * @param ediTxt
	 */
	public BoldHintMask(EditText ediTxt) {
		this.ediTxt = ediTxt;
		
	}

	/**
	 * Implementacao de Text Watcher
	 */
	public void afterTextChanged(Editable s) {
		// Any text, typed or pasted, switches to normal weight; going back to none restores bold.
		if(s != null && s.toString().length() > 0) {
			ediTxt.setTypeface(null, Typeface.NORMAL);
		} else if(s == null || s.toString().length() == 0) {
			ediTxt.setTypeface(null, Typeface.BOLD);
		}
	}

	/**
	 * Implementacao de Text Watcher
	 */
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Implementacao de Text Watcher
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}

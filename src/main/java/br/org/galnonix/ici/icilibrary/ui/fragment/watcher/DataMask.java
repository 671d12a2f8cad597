/*
 * Reformats a date field with Util.maskDataPadrao once its unmasked text is exactly 8 characters,
 * and leaves any other length as typed. The watcher detaches itself while it writes, so its own
 * setText does not trigger it again.
 */
package br.org.galnonix.ici.icilibrary.ui.fragment.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import br.org.galnonix.ici.icilibrary.controller.util.Util;

/**
 * Mascara de data
 * 
 *
 */
public class DataMask implements TextWatcher {
	
	/** EditText a ser verificado */
	private EditText ediTxt;
	
	/**
	 * Construtor
	 * 
	 * @param ediTxt
	 */
	public DataMask(EditText ediTxt) {
		this.ediTxt = ediTxt;
		
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
		if(s != null) {
			ediTxt.removeTextChangedListener(this);
			
			String data = Util.unmask(s.toString());			
			
			if(data.length() == 8) {
				String tmp = Util.maskDataPadrao(data);
				ediTxt.setText(tmp);
				// Puts the cursor after the last character of the masked text.
				ediTxt.setSelection(tmp.length());
			}
			
			ediTxt.addTextChangedListener(this);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		
	}

}

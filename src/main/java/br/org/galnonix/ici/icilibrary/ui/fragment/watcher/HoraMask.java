/*
 * Reformats a time field with Util.maskHoraPadrao when its unmasked text has 4 or 6 characters.
 * The watcher is removed during its own setText and re-added afterwards, so the rewrite does not
 * re-enter afterTextChanged.
 */
package br.org.galnonix.ici.icilibrary.ui.fragment.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import br.org.galnonix.ici.icilibrary.controller.util.Util;

/**
 * Classe de mascara da hora.
 * 
 *
 */
public class HoraMask implements TextWatcher {

	/** EditText a ser verificado */
	private EditText ediTxt;
	
	/**
	 * Construtor
	 * 
	 * @param ediTxt
	 */
	public HoraMask(EditText ediTxt) {
		this.ediTxt = ediTxt;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		if(s != null) {
			ediTxt.removeTextChangedListener(this);
			
			String hora = Util.unmask(s.toString());
			
			// A fifth character leaves the 4-character mask in place with the new character added,
			// and the sixth character triggers a fresh mask.
			if(hora.length() == 4 || hora.length() == 6) {
				String tmp = Util.maskHoraPadrao(hora);
				ediTxt.setText(tmp);
				ediTxt.setSelection(tmp.length());
			}
			
			ediTxt.addTextChangedListener(this);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

}

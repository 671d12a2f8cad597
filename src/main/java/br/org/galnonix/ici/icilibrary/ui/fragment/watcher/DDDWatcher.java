package br.org.galnonix.ici.icilibrary.ui.fragment.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import br.org.galnonix.ici.icilibrary.controller.util.Util;

/**
 * Mascara de telefone com DDD enquanto se digita: (DD) NNNN-NNNN ou (DD) NNNNN-NNNN.
 */
public class DDDWatcher implements TextWatcher {

	/** EditText a ser verificado */
	private EditText ediTxt;

	/** Quantidade de dígitos do DDD */
	private int digitosDDD;

	public DDDWatcher(EditText ediTxt, int digitosDDD) {
		this.ediTxt = ediTxt;
		this.digitosDDD = digitosDDD;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if(s != null) {
			// setText below fires afterTextChanged again, so the watcher is off while the text is
			// rewritten and put back at the end; without this it would recurse.
			ediTxt.removeTextChangedListener(this);

			String numero = Util.unmask(s.toString());
			// DDD mais no máximo 9 dígitos do número
			if(numero.length() > digitosDDD + 9)
				numero = numero.substring(0, digitosDDD + 9);

			String tmp = "";
			if(numero.length() > 0) {
				int fimDDD = Math.min(numero.length(), digitosDDD);
				String resto = numero.substring(fimDDD);
				// Nine digits after the DDD split 5-4, fewer split 4-4: with digitosDDD 2,
				// "11987654321" gives "(11) 98765-4321" and "1187654321" gives "(11) 8765-4321".
				int corte = resto.length() > 8 ? 5 : 4;
				if(resto.length() > corte)
					resto = resto.substring(0, corte) + "-" + resto.substring(corte);
				tmp = "(" + numero.substring(0, fimDDD) + (resto.length() > 0 ? ") " + resto : "");
			}

			ediTxt.setText(tmp);
			ediTxt.setSelection(tmp.length());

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

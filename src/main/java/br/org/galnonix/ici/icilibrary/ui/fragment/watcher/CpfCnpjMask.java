/*
 * Formats a CPF or CNPJ field once the text, after Util.unmask, reaches 11 or 14 characters,
 * replacing it with the CpfUtil mask. If masking throws, the unmasked text is put back and a toast
 * names the invalid document. With cpfOnly set, 14 characters only show a toast.
 */
package br.org.galnonix.ici.icilibrary.ui.fragment.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import br.org.galnonix.ici.icilibrary.controller.util.CpfUtil;
import br.org.galnonix.ici.icilibrary.controller.util.Util;
import br.org.galnonix.ici.icilibrary.ui.fragment.BaseFragment;

/**
 * Cpf Mask
 * 
 *
 */
public class CpfCnpjMask implements TextWatcher {
	
	/** EditText a ser verificado */
	private EditText ediTxt;
	
	/** Fragment */
	private BaseFragment fragment;
	
	/** Cpf Only */
	private boolean cpfOnly;
	
	/**
	 * Construtor
	 * 
	 * @param fragment
	 * @param ediTxt
	 */
	public CpfCnpjMask(BaseFragment fragment, EditText ediTxt) {
		this.fragment = fragment;
		this.ediTxt = ediTxt;
		this.cpfOnly = false;
	}
	
	/**
	 * Construtor
	 * 
	 * @param fragment
	 * @param ediTxt
	 * @param cpfOnly
	 */
	public CpfCnpjMask(BaseFragment fragment, EditText ediTxt, boolean cpfOnly) {
		this.fragment = fragment;
		this.ediTxt = ediTxt;
		this.cpfOnly = cpfOnly;
	}

	/**
	 * Implementacao de Text Watcher
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if(s != null) {
			
			String cpf = Util.unmask(s.toString());
			
			// In CPF-only mode a 14-character value is not masked, so the field keeps the text
			// exactly as typed.
			if(cpf.length() == 14 && cpfOnly) {
				if(fragment != null) {
					fragment.showLongToast("Validando apenas CPF");
				}
			} else if(cpf.length() == 11 || (!cpfOnly && cpf.length() == 14)) {
				
				// Removed before setText and re-added at the end, because setText would otherwise
				// call this method again on the masked text.
				ediTxt.removeTextChangedListener(this);
				
				try {
					String tmp = "";
					
					if(cpf!=null && cpf.length()==11){
						tmp = CpfUtil.maskCPF(cpf);	
					} else {
						tmp = CpfUtil.maskCNPJ(cpf);	
					}
					ediTxt.setText(tmp);
					ediTxt.setSelection(tmp.length());
				} catch (Exception e) {
					ediTxt.setText(cpf);
					ediTxt.setSelection(cpf.length());
					
					if(fragment != null) {
						if (cpf.length() == 11)
							fragment.showLongToast("CPF inválido");
						else 
							fragment.showLongToast("CNPJ inválido");
					}
				} 
				
				ediTxt.addTextChangedListener(this);
			}
		}
	}

	/**
	 * Implementacao de Text Watcher
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * Implementacao de Text Watcher
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		
	}

}

package br.org.galnonix.ici.icilibrary.ui.fragment.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import br.org.galnonix.ici.icilibrary.controller.task.EnderecoTask;
import br.org.galnonix.ici.icilibrary.controller.task.base.AbstractTask;
import br.org.galnonix.ici.icilibrary.controller.task.base.TaskHandler;
import br.org.galnonix.ici.icilibrary.controller.util.CepUtil;
import br.org.galnonix.ici.icilibrary.controller.util.Util;
import br.org.galnonix.ici.icilibrary.model.endereco.EnderecoModel;
import br.org.galnonix.ici.icilibrary.ui.fragment.BaseFragment;

/**
 * Classe CepMask - Ouve as alteracoes do EditText para realizar a mascara
 * 
 *
 */
public class CepMask implements TextWatcher, TaskHandler {
	
	
	/** Interface observadora do cep */
	public interface CepMaskListener {
		
		void setEnderecofromCep(EnderecoModel endereco, String msgErro);
		
		void resetEnderecoFromCep ();
		
	}
	
	/** Fragment */
	private BaseFragment fragment;
	
	/** listener */
	private CepMaskListener listener;
	
	/** Controla a mascara */
	private boolean edit = false;
	
	/** EditText a ser verificado */
	private EditText ediTxt;
	
	/** Cep Original */
	private String original = null;
	
	/** Busca endereco */
	private boolean buscaEndereco;
	
	/** Codigo de licenca */
	private String codigoLicenca;
		
	/**
	 * Construtor
	 * 
	 * @param fragment
	 * @param listener
	 * @param ediTxt
	 * @param codigoLicenca 
	 */
	public CepMask(BaseFragment fragment, CepMaskListener listener, EditText ediTxt, String codigoLicenca) {
		this.fragment = fragment;
		this.listener = listener;
		this.ediTxt = ediTxt;
		this.buscaEndereco = true;
		this.codigoLicenca = codigoLicenca;
	}

	/**
	 * Construtor
	 * 
	 * @param ediTxt
	 */
	public CepMask(EditText ediTxt) {
		this.fragment = null;
		this.listener = null;
		this.ediTxt = ediTxt;
		this.buscaEndereco = false;
	}
	
	/**
	 * Implementacao de Text Watcher
	 */
	public synchronized void afterTextChanged(Editable s) {
		if(s != null) {
			// The listener is removed while the text is rewritten, otherwise setText would call
			// this method again and recurse.
			ediTxt.removeTextChangedListener(this);

			String cep = Util.unmask(s.toString());
			
			if(!edit) {
				// Only a complete eight-digit CEP is formatted and looked up; shorter input is
				// left as typed.
				if (cep.length() == 8) {
					String tmp = CepUtil.formataCep(cep);
					ediTxt.setText(tmp);
					ediTxt.setSelection(tmp.length());
					
					// The lookup runs once per distinct CEP, so reformatting the same value does
					// not start a second task.
					if (buscaEndereco && (original == null || !cep.equals(original))) {
						original = cep;
						
						buscaCepTask(cep);
						
						// With buscaEndereco true, fragment comes from the first constructor; the
						// short constructor leaves it null and never reaches here.
						fragment.hideKeyboard(ediTxt);
					}	
					
				} else {
					
					// Clearing original lets the same CEP trigger a new lookup when it is
					// completed again.
					original = null;
					if (cep.length() > 0) {
						resetCep();
					}
				}
			} else {
				// edit is a one-shot flag: the change it covers only reformats and records the
				// CEP, without a lookup or reset.
				edit = false;
				
				if(cep.length() == 8) {
					original = cep;
					String tmp = CepUtil.formataCep(cep);
					ediTxt.setText(tmp);
					ediTxt.setSelection(tmp.length());
				}
			}
			
			// Re-adding the listener must happen on every path, or the field stops being masked.
			ediTxt.addTextChangedListener(this);
		}
	}

	/**
	 * Realiza a busca via task.
	 * @param cep
	 */
	public synchronized void buscaCepTask(String cep) {
		// The task id must match the id checked in postExecuteTask, or the result is ignored.
		fragment.getTaskService().addTask(new EnderecoTask(this, EnderecoTask.BUSCA_CEP, cep, codigoLicenca));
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

	public synchronized void resetCep() {
		if(listener!=null){
			listener.resetEnderecoFromCep();
		}
	}

	/**
	 * Post Execute Task
	 * @param result - resultado da busca enviada pela task
	 * @param task - id da task
	 */
	@Override
	public void postExecuteTask(Object result, int task) {
		// Null means invalid CEP, a String is an error message and an EnderecoModel is the found
		// address; anything else gets a generic failure message.
		if(task == EnderecoTask.BUSCA_CEP 
				&& listener != null 
				&& listener != null) {
			if(result == null) {
				listener.setEnderecofromCep(null, "Cep inválido");
			} else if (result instanceof EnderecoModel){
				listener.setEnderecofromCep((EnderecoModel)result, null);
			} else if(result instanceof String) {
				listener.setEnderecofromCep(null, result.toString());
			} else {
				listener.setEnderecofromCep(null, "Não foi possível consultar o cep.");
			}
		}
	}

	/**
	 * Implementacao do Task Handler
	 */
	@Override
	public void publishProgress(Object progress, AbstractTask task) {
	}
	
	/**
	 * Seta se cep esta em edicao ou nao
	 * 
	 * @param editing
	 */
	public synchronized void setEditing(boolean editing) {
		edit = editing;
	}
	
	/**
	 * Seta o cep no editText
	 * 
	 * @param cep
	 */
	public synchronized void setTextCep(String cep) {
		
		if(Util.temValor(cep)) {
			cep = Util.unmask(cep);
			cep = CepUtil.formataCep(cep);
		}	
		// Setting edit around setText marks the change as programmatic so afterTextChanged does
		// not look up the address.
		edit = true;
		ediTxt.setText(cep);
		edit = false;	
	}

}

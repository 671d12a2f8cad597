/*
 * Asks for a name and an e-mail in the form panel for users without a pre-registration. The
 * confirm button runs validar, which checks the fields in order and stops at the first failure.
 * The stored mode value is never read within this class.
 */
package br.org.galnonix.ici.educacao.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.icilibrary.controller.util.Util;
import br.org.galnonix.ici.icilibrary.ui.fragment.BaseFragment;

import util.StringSeparatorUtil;

public class ComplementoInscricaoFragment extends BaseFragment {
	public static final String TAG = "COMPLEMENTO_INSCRICAO";
	private int MODO;
	private Button btnConfirmar;
	private EditText edtNome;
	private EditText edtEmail;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		return inflater.inflate(R.layout.fragment_complementar_dados, container, false);
	}

	@Override
	public void setFragmentArguments(Bundle args) {
	}

	@Override
	public void getLayoutField(View viewLayout) {
		btnConfirmar = (Button) viewLayout.findViewById(R.id.btnConfirmar);
		edtNome = (EditText) viewLayout.findViewById(R.id.edtNome);
		edtEmail = (EditText) viewLayout.findViewById(R.id.edtEmail);
	}

	@Override
	public void setLayoutView(View viewLayout, Bundle savedBundle) {
		// Turns on the section of the shared layout that holds these fields.
		viewLayout.findViewById(R.id.tpDadosSemPreInscricao).setVisibility(View.VISIBLE);
	}

	@Override
	public void setViewEvent(View viewLayout, Bundle savedBundle) {
		btnConfirmar.setOnClickListener(this);
	}

	@Override
	public void loadData() {
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnConfirmar) {
			validar();
		}
		super.onClick(v);
	}

	public static ComplementoInscricaoFragment newInstance(int MODO) {
		ComplementoInscricaoFragment fragment = new ComplementoInscricaoFragment();
		fragment.MODO = MODO;
		fragment.setArguments();

		return fragment;
	}

	@Override
	public String getTAG() {
		return TAG;
	}

	/**
	 * Checks name, then e-mail presence, then e-mail format. The first failing check focuses its
	 * field, shows a toast and returns false; true means all three passed.
	 */
	public boolean validar() {
		if(!StringSeparatorUtil.temTexto(edtNome)) {
			edtNome.requestFocus();
			showLongToast("O campo nome é obrigatório.");
			return false;
		}
		if(!StringSeparatorUtil.temTexto(edtEmail)) {
			edtEmail.requestFocus();
			showLongToast("O campo E-mail é obrigatório.");
			return false;
		}
		if(!Util.isEmailValido(edtEmail.getText().toString())) {
			edtEmail.requestFocus();
			showLongToast("E-mail inválido. Preencha corretamente.");
			return false;
		}

		return true;
	}

}

/*
 * Edits the user's postal address, filled mainly by a CEP lookup. A CepMask on the CEP field, and
 * buscaEndereco for a stored address, get a lookup result and pass it to setEnderecofromCep, or to
 * resetEnderecoFromCep to clear it. These set flagSalvar, and salvarEndereco refuses to send
 * unless it is true. The street, bairro and cidade controls are disabled, so a user can type only
 * CEP, number and complement. The regional spinner is built from comboResponse, which is kept
 * across restore as JSON. The save result is stored in shared preferences and closes the fragment.
 */
package br.org.galnonix.ici.educacao.ui.fragment.usuario;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import br.org.galnonix.ici.EducacaoApp;
import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.request.usuario.DadosEnderecoRequest;
import br.org.galnonix.ici.educacao.controller.client.response.CarregarComboResponse;
import br.org.galnonix.ici.educacao.controller.client.response.EnderecoResponse;
import br.org.galnonix.ici.educacao.controller.client.retorno.Retorno;
import br.org.galnonix.ici.educacao.controller.task.UsuarioTask;
import br.org.galnonix.ici.educacao.ui.base.BaseFragmentApp;
import br.org.galnonix.ici.icilibrary.controller.task.EnderecoTask;
import br.org.galnonix.ici.icilibrary.controller.task.base.AbstractTask;
import br.org.galnonix.ici.icilibrary.controller.task.base.TaskHandler;
import br.org.galnonix.ici.icilibrary.controller.util.Constants;
import br.org.galnonix.ici.icilibrary.controller.util.Util;
import br.org.galnonix.ici.icilibrary.model.endereco.BairroModel;
import br.org.galnonix.ici.icilibrary.model.endereco.CidadeModel;
import br.org.galnonix.ici.icilibrary.model.endereco.EnderecoModel;
import br.org.galnonix.ici.icilibrary.ui.fragment.watcher.CepMask;

import com.google.gson.Gson;

import util.StringSeparatorUtil;

import java.util.ArrayList;
import java.util.List;

public class DadosEnderecoFragment extends BaseFragmentApp implements AdapterView.OnItemSelectedListener, TextView.OnEditorActionListener, CepMask.CepMaskListener {

	public static final String TAG = "DADOS_ENDERECO";

	private Button btnSalvarEndereco;
	/**
	 * Built in getLayoutField with this fragment as its listener, and registered as the CEP text
	 * watcher in setViewEvent.
	 */
	private CepMask cepMask;

	private EditText edCep;
	private EditText edComplemento;
	private EditText edNumero;
	private EditText edRua;

	private Spinner spBairro;
	private Spinner spCidade;
	private Spinner spRegionalEndereco;

	/**
	 * Given through newInstance; setLayoutView reads comboResponse.entidade with no null check, so
	 * it must be set before the view is laid out.
	 */
	private CarregarComboResponse comboResponse;
	/**
	 * Last good lookup result; null after a reset. It is saved as JSON and restored in
	 * getFragmentArgs.
	 */
	private EnderecoModel enderecoBusca;
	private List<BairroModel> bairros;
	private List<CidadeModel> cidades;

	/**
	 * Becomes true only in setEnderecofromCep with a non-null address and false on every reset.
	 * This makes a good CEP lookup the gate for saving.
	 */
	private boolean flagSalvar = false;

	/**
	 * A null CEP queues nothing. Otherwise the result comes back to the inline handler, not to
	 * this fragment's postExecuteTask.
	 */
	private void buscaEndereco(String cep) {
		if (cep == null) {
			return;
		}

		cep = Util.unmask(cep);
		getTaskService().addTask(new EnderecoTask(new TaskHandler() {

			@Override
			public void postExecuteTask(Object result, int taskId) {
				// Every outcome goes to setEnderecofromCep: an address fills the form, and null, a
				// String or any other type clears it. Null and the other types each get a fixed
				// message.
				if (result == null) {
					setEnderecofromCep(null, "Cep inválido");
				} else if (result instanceof EnderecoModel) {
					EnderecoModel endereco = (EnderecoModel) result;
					setEnderecofromCep(endereco, null);
				} else if (result instanceof String) {
					String message = result.toString();
					setEnderecofromCep(null, message);
				} else {
					setEnderecofromCep(null, "Não foi possível consultar o cep.");
				}
			}

			@Override
			public void publishProgress(Object progress, AbstractTask task) {}

		}, EnderecoTask.BUSCA_CEP, cep, "<CEP_SERVICE_TOKEN>"));
	}

	/**
	 * comboResponse is set on the instance; setFragmentArguments writes it as JSON under
	 * "comboResponse" and getFragmentArgs reads it back.
	 */
	public static DadosEnderecoFragment newInstance(CarregarComboResponse carregarComboResponse) {
		DadosEnderecoFragment fragment = new DadosEnderecoFragment();
		fragment.comboResponse = carregarComboResponse;
		fragment.setArguments();
		return fragment;
	}

	/**
	 * Bairro and cidade are always non-empty spinners, through the placeholder adapters. With
	 * flagSalvar true they hold the values from the lookup.
	 */
	private void salvarEndereco() {
		if (flagSalvar) {
			DadosEnderecoRequest dadosEnderecoRequest = new DadosEnderecoRequest();
			dadosEnderecoRequest.participanteId = EducacaoApp.usuario.id;
			dadosEnderecoRequest.bairro = spBairro.getSelectedItem().toString();
			dadosEnderecoRequest.cep = Util.unmask(edCep.getText().toString());
			dadosEnderecoRequest.cidade = spCidade.getSelectedItem().toString();
			dadosEnderecoRequest.complemento = edComplemento.getText().toString();
			dadosEnderecoRequest.numero = edNumero.getText().toString();
			dadosEnderecoRequest.logradouro = edRua.getText().toString();
			// The regional spinner gets an adapter only when the combo has regionals, so it may
			// have no selection; then regional is sent as null.
			dadosEnderecoRequest.regional = spRegionalEndereco.getSelectedItem() == null ? null : spRegionalEndereco.getSelectedItem().toString();
			getTaskService().addTask(new UsuarioTask(this, dadosEnderecoRequest));
		} else {
			showLongToast("Endereço inválido");
		}
	}

	private void setBairroAdapter() {
		// A null or empty list is replaced by a single placeholder with id -1, so the spinner is
		// never empty and getSelectedItem never returns null.
		if (bairros == null || bairros.size() == 0) {
			bairros = new ArrayList<BairroModel>();
			bairros.add(new BairroModel(-1L, "Bairro", "", ""));
		}

		ArrayAdapter<BairroModel> adapter = new ArrayAdapter<BairroModel>(Constants.activity, R.layout.template_spinner_item, bairros);
		spBairro.setAdapter(adapter);
	}

	private void setCidadeAdapter() {
		if (cidades == null || cidades.size() == 0) {
			cidades = new ArrayList<CidadeModel>();
			cidades.add(new CidadeModel(-1L, "Uf", "Cidade"));
		}

		ArrayAdapter<CidadeModel> adapter = new ArrayAdapter<CidadeModel>(Constants.activity, R.layout.template_spinner_item, cidades);
		spCidade.setAdapter(adapter);
	}

	/**
	 * Checks run in order and stop at the first failure, focusing the field. A well-formed CEP
	 * still needs a successful lookup to pass salvarEndereco.
	 */
	private boolean validar() {
		if (!StringSeparatorUtil.temTexto(edCep)) {
			showLongToast("Preencha o CEP.");
			edCep.requestFocus();
			return false;
		} else if (Util.unmask(edCep.getText().toString()).length() != 8) {
			showLongToast("CEP inválido.");
			edCep.requestFocus();
			return false;
		} else if (!StringSeparatorUtil.temTexto(edNumero)) {
			showLongToast("Preencha o número.");
			edNumero.requestFocus();
			return false;
		}

		return true;
	}

	/**
	 * comboResponse comes from the arguments Bundle; enderecoBusca and flagSalvar come from the
	 * saved state, so a restored fragment can save without a new lookup.
	 */
	@Override
	public Bundle getFragmentArgs(Bundle savedInstanceState) {
		Bundle args = super.getFragmentArgs(savedInstanceState);
		Gson gson = new Gson();
		if (args != null) {
			this.comboResponse = new Gson().fromJson(args.getString("comboResponse"), CarregarComboResponse.class);
		}

		if (savedInstanceState != null) {
			enderecoBusca = gson.fromJson(savedInstanceState.getString("enderecoBusca"), EnderecoModel.class);
			flagSalvar = savedInstanceState.getBoolean("flagSalvar");
		}

		return args;
	}

	@Override
	public void getLayoutField(View view) {
		spBairro = view.findViewById(R.id.spBairro);
		spCidade = view.findViewById(R.id.spCidade);

		edCep = view.findViewById(R.id.edtEnderecoCEP);
		edRua = view.findViewById(R.id.edtEnderecoLocal);
		edNumero = view.findViewById(R.id.edtEnderecoNumero);
		edComplemento = view.findViewById(R.id.edtEnderecoComplemento);
		btnSalvarEndereco = view.findViewById(R.id.btnSalvarEndereco);
		spRegionalEndereco = view.findViewById(R.id.spEnderecoRegional);

		// The mask gets this fragment twice: as its owner and as its listener for lookup results.
		cepMask = new CepMask(this, this, edCep, "<CEP_SERVICE_TOKEN>");
	}

	@Override
	public String getTAG() {
		return TAG;
	}

	@Override
	public void loadData() {
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnSalvarEndereco:
				if (validar()) {
					salvarEndereco();
				}
				break;

			default:
				super.onClick(v);
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_cadastro_dados_endereco, container, false);
	}

	/**
	 * Returns false, so the event is not consumed and the editor's default action still runs.
	 */
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return false;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	}

	public void onNothingSelected(AdapterView<?> parent) {}

	public void onRefresh() {
	}

	/**
	 * Spinner positions, the one-item bairro and cidade lists, flagSalvar and enderecoBusca are
	 * all written here. getFragmentArgs reads back only flagSalvar and enderecoBusca.
	 */
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("spBairro", spBairro.getSelectedItemPosition());
		outState.putInt("spCidade", spCidade.getSelectedItemPosition());
		outState.putInt("spRegionalEndereco", spRegionalEndereco.getSelectedItemPosition());

		outState.putBoolean("flagSalvar", flagSalvar);

		Gson gson = new Gson();
		outState.putString("bairros", gson.toJson(bairros));
		outState.putString("cidades", gson.toJson(cidades));
		outState.putString("enderecoBusca", gson.toJson(enderecoBusca));
	}

	@Override
	public synchronized void postExecuteTask(Object result, int taskId) {

		switch (taskId) {
			// address saved
			case UsuarioTask.SALVAR_DADOS_ENDERECO:

				if (result != null && result instanceof Retorno) {
					Retorno retorno = (Retorno) result;

					// Success writes false and failure writes true under "DADOS_ENDERECO" in
					// "PREFERENCES_CADASTRO". commit writes synchronously before the toast is
					// shown.
					SharedPreferences preferences = activity.getSharedPreferences("PREFERENCES_CADASTRO", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					if (retorno.sucesso) {
						editor.putBoolean("DADOS_ENDERECO", false);
					} else {
						editor.putBoolean("DADOS_ENDERECO", true);
					}

					editor.commit();
					showLongToast(retorno.descricao);
				} else if (result instanceof String) {
					showLongToast(result.toString());
				}

				// The fragment is popped whatever the result, including an error String or an
				// unexpected type.
				activity.popFragment();
				break;
		}
	}

	/**
	 * Keeps the given bairro only if it has a name. Otherwise the list is left empty and
	 * setBairroAdapter adds the placeholder, so the spinner holds exactly one entry.
	 */
	public void putSelectedBairro(BairroModel bairro) {
		bairros = new ArrayList<>();

		if (bairro != null && Util.temValor(bairro.Nome)) {
			bairros.add(bairro);
		}

		setBairroAdapter();
	}

	public void putSelectedCidade(CidadeModel cidadeUf) {
		cidades = new ArrayList<>();
		if (cidadeUf != null && Util.temValor(cidadeUf.nome)) {
			cidades.add(cidadeUf);
		}
		setCidadeAdapter();
	}

	@Override
	public void resetEnderecoFromCep() {
		enderecoBusca = null;

		edNumero.setText("");
		edComplemento.setText("");
		edRua.setText("");
		flagSalvar = false;

		putSelectedBairro(null);
		putSelectedCidade(null);
	}

	@Override
	public void setEnderecofromCep(EnderecoModel endereco, String message) {
		if (endereco != null) {
			this.enderecoBusca = endereco;

			// The street type, when present, goes in front with a space: TipoLogradouro "Rua" and
			// Logradouro "A" give "Rua A". Without it, only Logradouro is shown.
			if (Util.temValor(endereco.TipoLogradouro)) {
				edRua.setText(enderecoBusca.TipoLogradouro + " " + enderecoBusca.Logradouro);
			} else {
				edRua.setText(enderecoBusca.Logradouro);
			}

			putSelectedBairro(endereco.Bairro);
			// The cidade entry is built from the address's Uf and Cidade instead of coming from a
			// list.
			putSelectedCidade(new CidadeModel(-2L, endereco.Uf, endereco.Cidade));

			flagSalvar = true;
		} else if (Util.temValor(message)) {
			showLongToast(message);
			resetEnderecoFromCep();
		} else {
			resetEnderecoFromCep();
		}
	}

	@Override
	public void setFragmentArguments(Bundle outState) {
		outState.putString("comboResponse", new Gson().toJson(this.comboResponse));
	}

	@Override
	public void setLayoutView(View view, Bundle savedInstanceState) {
		setIconeBar(R.drawable.icn_endereco_g, null);
		setTitle(getString(R.string.titulo_dados_endereco));

		// With no stored address the form starts with placeholders. Otherwise it is filled from
		// the stored address and the CEP is looked up again.
		EnderecoResponse enderecoResponse = EducacaoApp.usuario.endereco;

		if (enderecoResponse == null) {
			putSelectedBairro(null);
			putSelectedCidade(null);

			int positionRegional = 0;
			// If the combo has no regionals the spinner keeps no adapter, and salvarEndereco sends
			// no regional.
			if (Util.temValor(comboResponse.entidade.listaRegionaisEndereco)) {
				List<String> regional_items = new ArrayList<String>();

				for (CarregarComboResponse.Item item : comboResponse.entidade.listaRegionaisEndereco) {

					regional_items.add(item.nome);
				}

				ArrayAdapter<String> regionalItemsAdapter = new ArrayAdapter<String>(getActivity(), R.layout.template_spinner_item, regional_items);
				spRegionalEndereco.setAdapter(regionalItemsAdapter);
				spRegionalEndereco.setSelection(positionRegional);
			}

		} else {

			putSelectedBairro(new BairroModel(-2L, EducacaoApp.usuario.endereco.bairro, EducacaoApp.usuario.endereco.uf, EducacaoApp.usuario.endereco.cidade));
			putSelectedCidade(new CidadeModel(-2L, EducacaoApp.usuario.endereco.uf, EducacaoApp.usuario.endereco.cidade));

			edNumero.setText(EducacaoApp.usuario.endereco.numero);
			edRua.setText(EducacaoApp.usuario.endereco.logradouro);
			edComplemento.setText(EducacaoApp.usuario.endereco.complemento);
			// Setting the CEP text also reaches cepMask, which setViewEvent may already have
			// registered. The lookup after it overwrites street, bairro and cidade. If the lookup
			// fails, the reset also clears the stored number and complement.
			edCep.setText(EducacaoApp.usuario.endereco.cep);
			if (cepMask != null) {
				cepMask.setEditing(false);
				buscaEndereco(EducacaoApp.usuario.endereco.cep);
			}

			int positionRegional = 0;

			if (Util.temValor(comboResponse.entidade.listaRegionaisEndereco)) {
				List<String> regional_items = new ArrayList<String>();

				for (CarregarComboResponse.Item item : comboResponse.entidade.listaRegionaisEndereco) {

					regional_items.add(item.nome);
					// The selection is the index of the item whose name equals the stored
					// regional; with names ["Norte","Sul"] and regional "Sul" it is 1. With no
					// match it stays 0, and for duplicate names indexOf gives the first
					// occurrence.
					if (Util.temValor(EducacaoApp.usuario.endereco.regional)) {
						if (item.nome.equals(String.valueOf(EducacaoApp.usuario.endereco.regional))) {
							positionRegional = regional_items.indexOf(item.nome);
						}
					}

				}

				ArrayAdapter<String> regionalItemsAdapter = new ArrayAdapter<String>(getActivity(), R.layout.template_spinner_item, regional_items);
				spRegionalEndereco.setAdapter(regionalItemsAdapter);
				spRegionalEndereco.setSelection(positionRegional);
			}
		}

		// These controls are filled only from lookup results, so typing in them is blocked.
		edRua.setEnabled(false);
		spBairro.setEnabled(false);
		spCidade.setEnabled(false);

	}

	@Override
	public void setViewEvent(View view, Bundle savedInstanceState) {
		edCep.addTextChangedListener(cepMask);
		btnSalvarEndereco.setOnClickListener(this);
	}

}

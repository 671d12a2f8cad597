/*
 * Shows and edits the signed-in participant's personal data. It fills the gender, ethnicity,
 * company and disability spinners from a CarregarComboResponse and pre-selects the entries that
 * match the profile in EducacaoApp.usuario. It then copies name, CPF, birth date, phone and e-mail
 * into the form. On the save button, validar checks the editable fields and salvarDadosPessoais
 * queues a UsuarioTask; postExecuteTask receives the outcome, records it in the
 * PREFERENCES_CADASTRO preferences, shows a toast and pops the fragment. Spinner positions map
 * straight onto the combo lists because the gender, ethnicity and company adapters are each built
 * from their list in the same order.
 */
package br.org.galnonix.ici.educacao.ui.fragment.usuario;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import br.org.galnonix.ici.EducacaoApp;
import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.request.usuario.DadosPessoaisRequest;
import br.org.galnonix.ici.educacao.controller.client.response.CarregarComboResponse;
import br.org.galnonix.ici.educacao.controller.client.response.ParticipanteDeficienciasResponse;
import br.org.galnonix.ici.educacao.controller.client.retorno.Retorno;
import br.org.galnonix.ici.educacao.controller.task.UsuarioTask;
import br.org.galnonix.ici.educacao.ui.base.BaseFragmentApp;
import br.org.galnonix.ici.educacao.ui.fragment.adapter.ComboAdapter;
import br.org.galnonix.ici.icilibrary.controller.util.CpfUtil;
import br.org.galnonix.ici.icilibrary.controller.util.DataUtil;
import br.org.galnonix.ici.icilibrary.controller.util.Util;
import br.org.galnonix.ici.icilibrary.ui.fragment.watcher.DataMask;

import com.google.gson.Gson;

import util.StringSeparatorUtil;

import java.util.ArrayList;
import java.util.List;

public class DadosPessoaisFragment extends BaseFragmentApp implements AdapterView.OnItemSelectedListener, ComboAdapter.ComboAdapterListener {

    /**
     * Returned by getTAG; postExecuteTask uses the same text as a preference key.
     */
    public static final String TAG = "DADOS_PESSOAIS";

    private Button btnPessoalSalvar;
    private SwitchCompat cbPossuiDef;
    private SwitchCompat cbPossuiCadeira;
    private Spinner spTipoDeficiencia;
    private Spinner spEmpresa;
    private Spinner spGenero;
    private Spinner spEtinia;

    private EditText edtNome;
    private EditText edtEmail;
    private EditText edtDataNascimento;
    private EditText edtCpf;
    private EditText edtTelefone;

    /**
     * Holds the lists for every spinner; it arrives through newInstance and is re-read from the
     * fragment arguments as JSON in getFragmentArgs.
     */
    private CarregarComboResponse comboResponse;
    /**
     * Positions last reported by onItemSelected for the company and gender spinners.
     */
    private int selectedGenero;
    private int selectedEmpresa;

    /**
     * Deficiency items shown by the ComboAdapter. They are the same Item objects held in
     * comboResponse, so toggling selected here also changes them there. salvarDadosPessoais reads
     * the selected flags from this list.
     */
    private List<CarregarComboResponse.Item> lista;

    //Campos a serem Validados
    private String email,genero;

    /**
     * The combo data is assigned before setArguments() is called. setFragmentArguments serializes
     * that field as JSON under "comboResponse" and getFragmentArgs parses it back, so a recreated
     * fragment gets the same lists.
     */
    public static DadosPessoaisFragment newInstance(CarregarComboResponse comboResponse) {
        DadosPessoaisFragment fragment = new DadosPessoaisFragment();
        fragment.comboResponse = comboResponse;
        fragment.setArguments();
        return fragment;
    }

    @Override
    public Bundle getFragmentArgs(Bundle savedInstanceState) {
        // Whenever arguments exist, comboResponse is replaced by the parsed JSON copy rather than
        // kept as the object passed to newInstance.
        Bundle args = super.getFragmentArgs(savedInstanceState);
        if (args != null) {
            this.comboResponse = new Gson().fromJson(args.getString("comboResponse"), CarregarComboResponse.class);
        }

        if (savedInstanceState != null) {
            String data = savedInstanceState.getString("lista");
            this.lista = (List) new Gson().fromJson(data, CarregarComboResponse.Item.class);
        }

        return args;
    }

    @Override
    public void getLayoutField(View viewRoot) {
        edtNome = viewRoot.findViewById(R.id.edtUsuarioNome);
        edtEmail = viewRoot.findViewById(R.id.edtUsuarioEmail);
        edtDataNascimento = viewRoot.findViewById(R.id.edtUsuarioDataNascimento);
        spGenero = viewRoot.findViewById(R.id.spUsuarioGenero);
        cbPossuiDef = viewRoot.findViewById(R.id.switchDef);
        cbPossuiCadeira = viewRoot.findViewById(R.id.switchCadeira);
        spTipoDeficiencia = viewRoot.findViewById(R.id.spTipoDeficiencia);
        spEmpresa = viewRoot.findViewById(R.id.spEmpresa);
        btnPessoalSalvar = viewRoot.findViewById(R.id.btnPessoalSalvar);
        spEtinia = viewRoot.findViewById(R.id.spUsuarioEtinia);
        edtCpf = viewRoot.findViewById(R.id.edtUsuarioCpf);
        edtTelefone = viewRoot.findViewById(R.id.edtUsuarioTelefone);
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view) {
        // Handles the save button and the disability switch, then passes every click to the base
        // class as well.
        switch (view.getId()) {

            case R.id.btnPessoalSalvar:
                // Nothing is sent unless validar passes; validar already shows the message and
                // moves focus when it fails.
                if (validar()) {
                    salvarDadosPessoais();
                }
                break;
            case R.id.switchDef:
                // The type spinner is visible only while the switch is on; setLayoutView sets the
                // same state from the profile on load.
                if (cbPossuiDef.isChecked()) {
                    spTipoDeficiencia.setVisibility(View.VISIBLE);
                } else {
                    spTipoDeficiencia.setVisibility(View.GONE);
                }
                break;

        }


        super.onClick(view);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_cadastro_dados_pessoais, container, false);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Only the company and gender spinners are tracked; selections reported by other spinners
        // are ignored.
        switch (adapterView.getId()) {
            case R.id.spEmpresa:
                selectedEmpresa = i;
                break;
            case R.id.spUsuarioGenero:
                selectedGenero = i;
                break;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        //Combos
        outState.putInt("spGenero", this.spGenero.getSelectedItemPosition());
        outState.putInt("spTipoDeficiencia", spTipoDeficiencia.getSelectedItemPosition());
        outState.putInt("spEmpresa", this.spEmpresa.getSelectedItemPosition());
        outState.putInt("spEtinia", this.spEtinia.getSelectedItemPosition());
    }

    @Override
    public void onSelect(CarregarComboResponse.Item item, boolean isChecked) {
        // Writes the checkbox state onto the matching Item in lista. The lookup uses indexOf, so
        // the item must already be in lista.
        lista.get(lista.indexOf(item)).selected = isChecked;
    }

    @Override
    public synchronized void postExecuteTask(Object result, int taskID) {
        // Only SALVAR_DADOS_PESSOAIS is handled; other task ids do nothing.
        switch (taskID) {
            case UsuarioTask.SALVAR_DADOS_PESSOAIS:
                if (result != null && result instanceof Retorno) {

                    Retorno retorno = (Retorno) result;
                    // The flag is stored as false when the server reports success and true
                    // otherwise. commit() writes it synchronously before the toast is shown.
                    SharedPreferences prefs = this.activity.getSharedPreferences("PREFERENCES_CADASTRO", Context.MODE_PRIVATE);
                    SharedPreferences.Editor preferencesEditor = prefs.edit();
                    if (retorno.sucesso) {
                        preferencesEditor.putBoolean("DADOS_PESSOAIS", false);
                    } else {
                        preferencesEditor.putBoolean("DADOS_PESSOAIS", true);
                    }
                    preferencesEditor.commit();

                    showLongToast(retorno.descricao);
                } else if (result instanceof String) {
                    showLongToast((String) result);
                }
                // The fragment is popped after every SALVAR_DADOS_PESSOAIS result, whether the
                // save succeeded, failed or returned null.
                activity.popFragment();
                break;

        }
    }

    @Override
    public void setFragmentArguments(Bundle args) {
        args.putString("comboResponse", new Gson().toJson(comboResponse));
    }

    @Override
    public void setLayoutView(View viewRoot, Bundle savedInstanceState) {
        setIconeBar(R.drawable.icn_dados_g, null);
        setTitle(getString(R.string.titulo_dados_pessoais));

        // Gender names go into the spinner in list order, and escolhido becomes the position of
        // the item whose codigo equals the profile's sexo. With no match, position 0 stays
        // selected. For example, with codes -1, 10 and 20 and a profile sexo of "20", the spinner
        // opens on position 2.
        if (Util.temValor(comboResponse.entidade.listaTipoSexo)) {
            ArrayList<String> listaGeneros = new ArrayList<>();
            int escolhido = 0;
            for (CarregarComboResponse.Item item : comboResponse.entidade.listaTipoSexo) {
                listaGeneros.add(item.nome);

                if (Util.temValor(EducacaoApp.usuario.perfilParticipante) && Util.temValor(EducacaoApp.usuario.perfilParticipante.sexo)) {
                    if (item.codigo.equals(EducacaoApp.usuario.perfilParticipante.sexo)) {
                        escolhido = comboResponse.entidade.listaTipoSexo.indexOf(item);
                    }
                }

            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                    R.layout.template_spinner_item, listaGeneros);

            this.spGenero.setAdapter(adapter);

            this.spGenero.setSelection(escolhido);
        }

        // When the profile lists deficiencies, each combo item whose codigo matches a
        // deficienciaId is flagged selected before being added. The -1 entry is never flagged.
        if (Util.temValor(comboResponse.entidade.listaTiposDeficiencia)) {
            lista = new ArrayList<>();
            int posicao = 0;

            if (Util.temValor(EducacaoApp.usuario.participanteDeficiencias)) {
                // Any exception ends the loop early, leaving lista with only the items added up to
                // that point.
                try {
                    for (CarregarComboResponse.Item item : comboResponse.entidade.listaTiposDeficiencia) {
                        for (ParticipanteDeficienciasResponse participanteDeficienciasResponse : EducacaoApp.usuario.participanteDeficiencias) {
                            if (!item.codigo.equals("-1")) {

                                if (item.codigo.equals(String.valueOf(participanteDeficienciasResponse.deficienciaId))) {

                                    item.selected = true;

                                }
                            }
                        }

                        // posicao always equals lista's size here, so this appends and keeps the
                        // combo order.
                        lista.add(posicao, item);
                        posicao++;
                    }
                } catch (Exception ex) {
                }
            } else {
                // Without profile deficiencies the items are added unchanged and keep whatever
                // selected flags they already carry.
                lista.addAll(comboResponse.entidade.listaTiposDeficiencia);
            }
            ComboAdapter comboAdapter = new ComboAdapter(getContext(), lista, this);
            spTipoDeficiencia.setAdapter(comboAdapter);
        }

        // Empresa/Regional

        if (Util.temValor(comboResponse.entidade.listaEmpresaVinculada)) {
            ArrayList<String> itens = new ArrayList<>();
            int indexEmpresa = 0;
            for (CarregarComboResponse.Item empresa : comboResponse.entidade.listaEmpresaVinculada) {
                itens.add(empresa.nome);


                // codigo is compared with regionalId as text. indexOf on the name returns the
                // first entry with that name, so if two companies share a name, the first one's
                // position is used.
                if (Util.temValor(EducacaoApp.usuario.perfilParticipante.regionalId) && empresa.codigo.equals(String.valueOf(EducacaoApp.usuario.perfilParticipante.regionalId))) {
                    indexEmpresa = itens.indexOf(empresa.nome);

                }
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.template_spinner_item, itens);
            this.spEmpresa.setAdapter(adapter);
            this.spEmpresa.setSelection(indexEmpresa);
        }

        if (Util.temValor(this.comboResponse.entidade.listaEtnia)) {
            ArrayList<String> items = new ArrayList<>();
            int indexEtnia = 0;

            for (CarregarComboResponse.Item item : this.comboResponse.entidade.listaEtnia) {
                items.add(item.nome);

                // Uses the same matching as the company spinner, this time against the profile's
                // etnia.
                if (Util.temValor(EducacaoApp.usuario.perfilParticipante.etnia) && item.codigo.equals(String.valueOf(EducacaoApp.usuario.perfilParticipante.etnia))) {

                    indexEtnia = items.indexOf(item.nome);
                }
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.template_spinner_item, items);
            this.spEtinia.setAdapter(adapter);
            this.spEtinia.setSelection(indexEtnia);
        }
        // If masking the CPF throws, the trace is printed and the field keeps its layout text; the
        // field is disabled either way.
        try {
            edtCpf.setText(CpfUtil.maskCPF(EducacaoApp.usuario.perfilParticipante.cpf));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // CPF, name and birth date are read-only here; salvarDadosPessoais takes those values from
        // the profile, not from these fields.
        edtCpf.setEnabled(false);

        edtTelefone.setText(Util.mascaraTelefone(EducacaoApp.usuario.perfilParticipante.telefone));
        edtNome.setText(EducacaoApp.usuario.nome);
        edtNome.setEnabled(false);
        edtDataNascimento.setText(DataUtil.formatarDataWsParaPadrao(EducacaoApp.usuario.perfilParticipante.dataNascimento));
        edtDataNascimento.setEnabled(false);
        edtEmail.setText(EducacaoApp.usuario.perfilParticipante.email);
        cbPossuiDef.setChecked(EducacaoApp.usuario.perfilParticipante.possuiDeficiencia);
        // This only shows the type spinner and never hides it, so the layout's initial visibility
        // applies when the profile has no disability.
        if (EducacaoApp.usuario.perfilParticipante.possuiDeficiencia) {
            spTipoDeficiencia.setVisibility(View.VISIBLE);
        }
        cbPossuiCadeira.setChecked(EducacaoApp.usuario.perfilParticipante.cadeiraDeRodas);
    }

    @Override
    public void setViewEvent(View viewRoot, Bundle savedInstanceState) {
        edtDataNascimento.addTextChangedListener(new DataMask(edtDataNascimento));

        // The disability switch reports its clicks to onClick, which toggles the type spinner.
        cbPossuiDef.setOnClickListener(this);
        this.btnPessoalSalvar.setOnClickListener(this);
    }

    /**
     * Checks, in order, that the phone is filled, that the e-mail is filled, that the e-mail
     * format is valid and that a gender is chosen. The first check that fails shows a toast and
     * focuses its field. Returns true only when all four pass, and leaves the e-mail and gender
     * code in the email and genero fields.
     */
    public boolean validar() {
        email = edtEmail.getText().toString();
        // The gender code is read by position from listaTipoSexo, which matches the spinner
        // because its adapter was built from that list in order; code -1 counts as no choice.
        genero = this.comboResponse.entidade.listaTipoSexo.get(spGenero.getSelectedItemPosition()).codigo;


        if (!StringSeparatorUtil.temTexto(this.edtTelefone)) {
            showLongToast("Preencha o telefone.");
            this.edtTelefone.requestFocus();
        } else if (!Util.temValor(email)) {
            showLongToast("Preencha o e-mail.");
            edtEmail.requestFocus();
        } else if (!Util.isEmailValido(email)) {
            edtEmail.requestFocus();
            showLongToast("E-mail inválido. Preencha corretamente.");
        } else if (genero.equals("-1")) {
            showLongToast("Selecione o gênero.");
            spGenero.requestFocus();
        } else {
            return true;
        }

        return false;
    }

    /**
     * Builds the request from the profile for the read-only values and from the screen for the
     * rest, then queues it. Its result comes back in postExecuteTask as SALVAR_DADOS_PESSOAIS.
     */
    private void salvarDadosPessoais() {

        DadosPessoaisRequest dadosPessoaisRequest = new DadosPessoaisRequest();

        dadosPessoaisRequest.id = EducacaoApp.usuario.perfilParticipante.id;
        dadosPessoaisRequest.cpf = EducacaoApp.usuario.perfilParticipante.cpf;
        dadosPessoaisRequest.nome = EducacaoApp.usuario.perfilParticipante.nome;
        dadosPessoaisRequest.dataNascimento = EducacaoApp.usuario.perfilParticipante.dataNascimento;

        dadosPessoaisRequest.email = edtEmail.getText().toString();
        dadosPessoaisRequest.telefone = edtTelefone.getText().toString();

        // Ethnicity is sent only when the chosen entry's code is not -1, and the code is parsed as
        // an integer. For example, a selected code "4" sends etnia 4, while the -1 entry leaves
        // etnia unset.
        if (!this.comboResponse.entidade.listaEtnia.get(this.spEtinia.getSelectedItemPosition()).codigo.equals("-1")) {
            dadosPessoaisRequest.etnia = Integer.parseInt(this.comboResponse.entidade.listaEtnia.get(this.spEtinia.getSelectedItemPosition()).codigo);
        }
        dadosPessoaisRequest.sexo = this.comboResponse.entidade.listaTipoSexo.get(this.spGenero.getSelectedItemPosition()).codigo;
        dadosPessoaisRequest.deficiente = cbPossuiDef.isChecked();

        dadosPessoaisRequest.cadeirante = cbPossuiCadeira.isChecked();

        // The company follows the same rule: the -1 entry leaves regionalId unset.
        if (!this.comboResponse.entidade.listaEmpresaVinculada.get(this.spEmpresa.getSelectedItemPosition()).codigo.equals("-1")) {
            dadosPessoaisRequest.regionalId = Integer.parseInt(this.comboResponse.entidade.listaEmpresaVinculada.get(this.spEmpresa.getSelectedItemPosition()).codigo);
        }
        // deficiencias is always a non-null list. It gets every selected item in lista except code
        // -1, whatever the state of the disability switch, and stays empty when lista has no
        // value.
        dadosPessoaisRequest.deficiencias = new ArrayList<>();
        if (Util.temValor(this.lista)) {
            for (CarregarComboResponse.Item item : this.lista) {
                if (!item.codigo.equals("-1")) {
                    if (item.selected) {
                        dadosPessoaisRequest.deficiencias.add(Integer.parseInt(item.codigo));
                    }
                }
            }
        }
        super.getTaskService().addTask(new UsuarioTask(this, dadosPessoaisRequest));
    }
}

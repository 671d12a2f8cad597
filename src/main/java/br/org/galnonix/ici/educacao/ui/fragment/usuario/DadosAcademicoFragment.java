/*
 * Shows and saves the participant's academic profile: course, institution, professor, state, city,
 * and the year, period and schooling combos. The combo lists come from the CarregarComboResponse
 * given to newInstance, which is kept as JSON in the fragment arguments. Text fields and combo
 * selections are prefilled from the profile in EducacaoApp.usuario. loadData starts a chain: the
 * LISTAR_UF result fills the state spinner, and the LISTAR_CIDADE results fill the city spinner.
 * Saving runs validar and then queues a UsuarioTask. Its result writes a flag to SharedPreferences
 * and closes the fragment.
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

import br.org.galnonix.ici.EducacaoApp;
import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.request.usuario.DadosAcademicosRequest;
import br.org.galnonix.ici.educacao.controller.client.response.CarregarComboResponse;
import br.org.galnonix.ici.educacao.controller.client.retorno.Retorno;
import br.org.galnonix.ici.educacao.controller.task.UsuarioTask;
import br.org.galnonix.ici.educacao.ui.base.BaseFragmentApp;
import br.org.galnonix.ici.icilibrary.controller.task.EnderecoTask;
import br.org.galnonix.ici.icilibrary.controller.util.Constants;
import br.org.galnonix.ici.icilibrary.controller.util.Util;
import br.org.galnonix.ici.icilibrary.model.endereco.CidadeModel;
import br.org.galnonix.ici.icilibrary.model.endereco.UfModel;

import com.google.gson.Gson;

import util.StringSeparatorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the participant's academic data. The state spinner drives the city spinner: choosing a
 * state queues EnderecoTask.LISTAR_CIDADE, which reloads the cities for that state.
 */
public class DadosAcademicoFragment extends BaseFragmentApp implements AdapterView.OnItemSelectedListener {

    /**
     * Besides being returned by getTAG, this is the key under which postExecuteTask records the
     * outcome of the last save in PREFERENCES_CADASTRO.
     */
    public static final String TAG = "DADOS_ACADEMICOS";

    /**
     * Source of the year, period and schooling lists. salvarDadosAcademicos indexes these lists
     * with the spinner positions, so the adapters must be built from them in the same order.
     */
    private CarregarComboResponse comboResponse;

    private Spinner spEstados, spCidades, spAcademicosPeriodo, spAcademicosAno, spAcademicosEscolaridade;
    private EditText edtAcademicosCurso, edtAcademicosProfessor, edtAcademicosInstituicao;

    private Button btnSalvarAcademico;
    private int selectedEstado, selectedCidades;
    /**
     * After LISTAR_UF this holds a placeholder at index 0 followed by the returned states, so its
     * indices match spEstados positions; onItemSelected relies on that with estados.get(i).
     */
    private List<UfModel> estados;
    private List<CidadeModel> cidades;

    public DadosAcademicoFragment() {
    }

    /**
     * comboResponse is assigned before setArguments() is called, because setFragmentArguments
     * serializes this field into the arguments.
     */
    public static DadosAcademicoFragment newInstance(CarregarComboResponse comboResponse) {
        DadosAcademicoFragment fragment = new DadosAcademicoFragment();
        fragment.comboResponse = comboResponse;
        fragment.setArguments();
        return fragment;
    }

    @Override
    public Bundle getFragmentArgs(Bundle savedInstanceState) {
        // When the base class hands back a bundle, comboResponse is rebuilt from the JSON under
        // "comboResponse", the key written by setFragmentArguments. A null bundle leaves the field
        // as it was.
        Bundle savedInstanceStateAntigo = super.getFragmentArgs(savedInstanceState);
        if (savedInstanceStateAntigo != null) {
            comboResponse = new Gson().fromJson(savedInstanceStateAntigo.getString("comboResponse"), CarregarComboResponse.class);
        }
        return savedInstanceStateAntigo;
    }

    @Override
    public void setFragmentArguments(Bundle args) {
        args.putString("comboResponse", new Gson().toJson(comboResponse));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_cadastro_dados_academicos, container, false);
    }

    @Override
    public void setLayoutView(View view, Bundle savedInstanceState) {
        setIconeBar(R.drawable.icn_academico_g, null);
        setTitle(getString(R.string.titulo_dados_academicos));

        // Everything below, the combo spinners included, runs only when both the user and its
        // participant profile have values. Otherwise those spinners get no adapter and report
        // position -1, which validar lets through.
        if (Util.temValor(EducacaoApp.usuario) && Util.temValor(EducacaoApp.usuario.perfilParticipante)) {
            if (Util.temValor(EducacaoApp.usuario.perfilParticipante.instituicaoEnsino)) {
                edtAcademicosInstituicao.setText(EducacaoApp.usuario.perfilParticipante.instituicaoEnsino);
            }
            if (Util.temValor(EducacaoApp.usuario.perfilParticipante.curso)) {
                edtAcademicosCurso.setText(EducacaoApp.usuario.perfilParticipante.curso);
            }
            if (Util.temValor(EducacaoApp.usuario.perfilParticipante.nomeProfResponsavel)) {
                edtAcademicosProfessor.setText(EducacaoApp.usuario.perfilParticipante.nomeProfResponsavel);
            }


            // Names are added in list order. The index of the item whose codigo equals the saved
            // value as text is remembered; for example, a saved ano of 2 matches the item with
            // codigo "2". With no match the first item stays selected. Because indexOf searches by
            // name, two items with the same name resolve to the earlier one.
            if (Util.temValor(comboResponse.entidade.listaEnsinoAno)) {
                List<String> lista = new ArrayList<>();
                int indexAno = 0;
                for (CarregarComboResponse.Item item : comboResponse.entidade.listaEnsinoAno) {
                    lista.add(item.nome);
                    if (Util.temValor(EducacaoApp.usuario.perfilParticipante.ano)
                            && item.codigo.equals(String.valueOf(EducacaoApp.usuario.perfilParticipante.ano))) {
                        indexAno = lista.indexOf(item.nome);
                    }
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.template_spinner_item, lista);
                spAcademicosAno.setAdapter(adapter);
                spAcademicosAno.setSelection(indexAno);
            }

            // Same matching as the year combo, against the saved periodo.
            if (Util.temValor(comboResponse.entidade.listaEnsinoPeriodo)) {
                List<String> lista = new ArrayList<>();
                int indexPeriodo = 0;
                for (CarregarComboResponse.Item item : comboResponse.entidade.listaEnsinoPeriodo) {
                    lista.add(item.nome);
                    if (Util.temValor(EducacaoApp.usuario.perfilParticipante.periodo)
                            && item.codigo.equals(String.valueOf(EducacaoApp.usuario.perfilParticipante.periodo))) {
                        indexPeriodo = lista.indexOf(item.nome);
                    }
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.template_spinner_item, lista);
                spAcademicosPeriodo.setAdapter(adapter);
                spAcademicosPeriodo.setSelection(indexPeriodo);
            }

            // Same matching again, against the saved escolaridade code.
            if (Util.temValor(comboResponse.entidade.listaTipoEscolaridade)) {
                List<String> lista = new ArrayList<>();
                int indexEscolaridade = 0;
                for (CarregarComboResponse.Item item : comboResponse.entidade.listaTipoEscolaridade) {
                    lista.add(item.nome);
                    if (Util.temValor(EducacaoApp.usuario.perfilParticipante.escolaridade)
                            && item.codigo.equals(String.valueOf(EducacaoApp.usuario.perfilParticipante.escolaridade))) {
                        indexEscolaridade = lista.indexOf(item.nome);
                    }
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.template_spinner_item, lista);
                spAcademicosEscolaridade.setAdapter(adapter);
                spAcademicosEscolaridade.setSelection(indexEscolaridade);
            }

        }
    }

    @Override
    public void setViewEvent(View view, Bundle savedInstanceState) {
        // Only the state spinner gets a listener. The city spinner's choice is read only when
        // saving.
        spEstados.setOnItemSelectedListener(this);
        btnSalvarAcademico.setOnClickListener(this);
    }

    @Override
    public void getLayoutField(View view) {
        // These views are used by setLayoutView, setViewEvent and the adapter helpers, so this
        // method has to have run before any of them.
        spEstados = view.findViewById(R.id.spAcademicosEstado);
        spCidades = view.findViewById(R.id.spAcademicosCidade);
        edtAcademicosCurso = view.findViewById(R.id.edtAcademicosCurso);
        edtAcademicosInstituicao = view.findViewById(R.id.edtAcademicosInstituicao);
        spAcademicosAno = view.findViewById(R.id.spAcademicosAno);
        spAcademicosPeriodo = view.findViewById(R.id.spAcademicosPeriodo);
        btnSalvarAcademico = view.findViewById(R.id.btnSalvarAcademico);
        edtAcademicosProfessor = view.findViewById(R.id.edtAcademicosProfessor);
        spAcademicosEscolaridade = view.findViewById(R.id.spAcademicosEscolaridade);
    }

    @Override
    public void loadData() {
        // The result comes back to postExecuteTask as LISTAR_UF. That branch builds estados and
        // calls setEstadoAdapter.
        getTaskService().addTask(new EnderecoTask(this, EnderecoTask.LISTAR_UF, "<ENDERECO_API_KEY>"));
    }

    private void setCidadeAdapter() {
        // A null or empty list is replaced by a single placeholder so the spinner always has one
        // item. That item sits at position 0, which validar rejects.
        if (cidades == null || cidades.size() == 0) {
            cidades = new ArrayList<>();
            CidadeModel itemVazio = new CidadeModel(-1L, "Uf", "Cidade");
            cidades.add(itemVazio);

        }
        ArrayAdapter<CidadeModel> adapter = new ArrayAdapter<>(Constants.activity, R.layout.template_spinner_item, cidades);
        spCidades.setAdapter(adapter);
        // The saved city is matched by name against the loaded list. The loop does not stop early,
        // so when names repeat, the last match is selected.
        if (Util.temValor(EducacaoApp.usuario.perfilParticipante) && Util.temValor(EducacaoApp.usuario.perfilParticipante.cidade)) {
            CidadeModel cidade = new CidadeModel();
            for (CidadeModel cidadeModel : cidades) {
                if (cidadeModel.nome.equals(EducacaoApp.usuario.perfilParticipante.cidade)) {
                    cidade = cidadeModel;
                }
            }
            spCidades.setSelection(cidades.indexOf(cidade));
        } else {
            spCidades.setSelection(-1);
        }
    }

    private void setEstadoAdapter() {
        // Same single-placeholder fallback as the city list, for the case where no states have
        // arrived.
        if (estados == null || estados.size() == 0) {
            estados = new ArrayList<>();
            UfModel itemVazio = new UfModel(-1, "Uf", "UF");
            estados.add(itemVazio);

        }
        ArrayAdapter<UfModel> adapter = new ArrayAdapter<>(Constants.activity, R.layout.template_spinner_item, estados);
        spEstados.setAdapter(adapter);

        if (Util.temValor(EducacaoApp.usuario.perfilParticipante) && Util.temValor(EducacaoApp.usuario.perfilParticipante.uf)) {
            // The saved uf is located with List.indexOf on a newly built UfModel, so whether it is
            // found depends on UfModel.equals.
            spEstados.setSelection(estados.indexOf(new UfModel(0, EducacaoApp.usuario.perfilParticipante.uf, EducacaoApp.usuario.perfilParticipante.uf)));
        } else {
            spEstados.setSelection(-1);
        }

        // With a saved city, cities are requested for the saved uf, and setCidadeAdapter runs
        // later from the LISTAR_CIDADE result, when that city can be selected. Without one, the
        // placeholder city adapter is set at once.
        if (Util.temValor(EducacaoApp.usuario.perfilParticipante) && Util.temValor(EducacaoApp.usuario.perfilParticipante.cidade)) {
            getTaskService().addTask(new EnderecoTask(this, EnderecoTask.LISTAR_CIDADE, EducacaoApp.usuario.perfilParticipante.uf, "<ENDERECO_API_KEY>"));
        } else {
            setCidadeAdapter();
        }
    }

    @Override
    public synchronized void postExecuteTask(Object result, int operationID) {
        // The base class sees every result first; the cases below only add this screen's handling.
        super.postExecuteTask(result, operationID);
        switch (operationID) {
            // A Retorno stores TAG as false after a successful save and true after a failed one,
            // then shows its description. A String result is only shown. The fragment is popped
            // for every result of this operation, including null, which shows nothing.
            case UsuarioTask.SALVAR_DADOS_ACADEMICOS:
                Retorno retorno;
                if (result != null && result instanceof Retorno) {
                    retorno = (Retorno) result;

                    SharedPreferences prefs = activity.getSharedPreferences("PREFERENCES_CADASTRO", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();

                    if (retorno.sucesso) {
                        editor.putBoolean(TAG, false);
                    } else {
                        editor.putBoolean(TAG, true);
                    }

                    // commit writes synchronously, so the flag is on disk before the fragment is
                    // popped.
                    editor.commit();

                    showLongToast(retorno.descricao);
                } else if (result instanceof String) {
                    showLongToast((String) result);
                }
                activity.popFragment();
                break;
            case EnderecoTask.LISTAR_UF:
                // Results that are null or not a List are ignored, and the state spinner keeps its
                // current adapter.
                if (result != null && result instanceof List) {
                    estados = new ArrayList<>();
                    // Both lists get a placeholder at position 0. validar treats position
                    // 0 as "nothing selected".
                    estados.add(new UfModel(-1, "UF", "UF"));
                    // The cast is unchecked; the elements are treated as UfModel once the adapter
                    // and onItemSelected read them.
                    estados.addAll((List<UfModel>) result);
                    setEstadoAdapter();
                }
                break;
            case EnderecoTask.LISTAR_CIDADE:
                if (result != null && result instanceof List) {
                    // A new list is built for every result, so the cities of a previously chosen
                    // state are replaced rather than appended to.
                    cidades = new ArrayList<>();
                    cidades.add(new CidadeModel(-1L, "Cidade", "Cidade"));
                    cidades.addAll((List<CidadeModel>) result);
                    setCidadeAdapter();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View view) {
        // super.onClick runs after the switch for every view, the save button included.
        switch (view.getId()) {
            case R.id.btnSalvarAcademico:
                if (validar()) {
                    salvarDadosAcademicos();
                }
                break;
            default:
                break;
        }
        super.onClick(view);
    }

    private void salvarDadosAcademicos() {
        DadosAcademicosRequest dados = new DadosAcademicosRequest();
        // Assumes the participant profile is present; it is dereferenced without a check.
        dados.participanteId = EducacaoApp.usuario.perfilParticipante.id;
        // The item codigo is sent, the same code setLayoutView matches the saved value against.
        // Position -1 (the combo had no list) leaves the value unset.
        if (spAcademicosAno.getSelectedItemPosition() > 0)
            dados.ano = comboResponse.entidade.listaEnsinoAno.get(spAcademicosAno.getSelectedItemPosition()).codigo;
        if (spAcademicosPeriodo.getSelectedItemPosition() > 0)
            dados.periodo = comboResponse.entidade.listaEnsinoPeriodo.get(spAcademicosPeriodo.getSelectedItemPosition()).codigo;
        // validar has rejected position 0 and -1, so both spinners have an item selected.
        dados.cidade = spCidades.getSelectedItem().toString();
        // Like cidade, uf is the toString() of the selected model, which is the same text
        // ArrayAdapter shows in the spinner row.
        dados.uf = spEstados.getSelectedItem().toString();
        dados.curso = edtAcademicosCurso.getText().toString();
        dados.instituicao = edtAcademicosInstituicao.getText().toString();
        // The code is parsed as an int, so a non-numeric codigo in listaTipoEscolaridade would
        // throw NumberFormatException here.
        if (spAcademicosEscolaridade.getSelectedItemPosition() > 0)
            dados.escolaridade = Integer.parseInt(comboResponse.entidade.listaTipoEscolaridade.get(spAcademicosEscolaridade.getSelectedItemPosition()).codigo);
        dados.nomeProfessorResponsavel = edtAcademicosProfessor.getText().toString();
        //Cadastro
        getTaskService().addTask(new UsuarioTask(this, dados));
    }


    @Override
    public void onRefresh() {
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // i is the adapter position, and therefore also an index into estados.
        switch (adapterView.getId()) {
            case R.id.spAcademicosEstado:
                selectedEstado = i;
                // When the newly chosen state differs from the profile's uf, the stored city is
                // cleared and uf updated in the shared profile, before anything is saved. For
                // example, with a saved uf "SP", choosing "RJ" sets cidade to null and uf to "RJ",
                // so setCidadeAdapter will not look for an SP city in the RJ list.
                if (Util.temValor(EducacaoApp.usuario.perfilParticipante) && Util.temValor(EducacaoApp.usuario.perfilParticipante.uf) && !EducacaoApp.usuario.perfilParticipante.uf.equals(estados.get(i).uf)) {
                    EducacaoApp.usuario.perfilParticipante.cidade = null;
                    EducacaoApp.usuario.perfilParticipante.uf = estados.get(i).uf;
                }
                // The cities request is queued on every state selection, and its result rebuilds
                // the city spinner through setCidadeAdapter.
                getTaskService().addTask(new EnderecoTask(this, EnderecoTask.LISTAR_CIDADE, estados.get(i).uf, "<ENDERECO_API_KEY>"));
                break;
            case R.id.spAcademicosCidade:

                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Checks the text fields first and then the spinners, stopping at the first failure. Position
     * 0 counts as empty, and so does -1 (no selection) for the city and the state.
     */
    private boolean validar() {
        // Positions are read once, up front; -1 means the spinner has no adapter or no selection.
        int cidade = spCidades.getSelectedItemPosition();
        int estado = spEstados.getSelectedItemPosition();
        int ano = spAcademicosAno.getSelectedItemPosition();
        int periodo = spAcademicosPeriodo.getSelectedItemPosition();
        int escolaridade = spAcademicosEscolaridade.getSelectedItemPosition();

        if (!StringSeparatorUtil.temTexto(edtAcademicosInstituicao)) {
            showLongToast("Preencha o nome da instituição.");
            edtAcademicosInstituicao.requestFocus();
            return false;
        }

        if (!StringSeparatorUtil.temTexto(edtAcademicosCurso)) {
            showLongToast("Preencha o nome do curso.");
            edtAcademicosCurso.requestFocus();
            return false;
        }

        if (!StringSeparatorUtil.temTexto(edtAcademicosCurso)) {
            showLongToast("Preencha o nome do curso.");
            edtAcademicosCurso.requestFocus();
            return false;
        }

        // City is checked before state, so when both are unset the message asks for the city.
        if (cidade <= 0) {
            showLongToast("Selecione a cidade.");
            spCidades.requestFocus();
            return false;
        }

        if (estado <= 0) {
            showLongToast("Selecione o estado.");
            spEstados.requestFocus();
            return false;
        }

        // The three combos use == 0 rather than <= 0, so -1 from a combo with no list passes;
        // salvarDadosAcademicos then leaves that value unset.
        if (ano == 0) {
            showLongToast("Selecione o ano.");
            spAcademicosAno.requestFocus();
            return false;
        }

        if (periodo == 0) {
            showLongToast("Selecione o período.");
            spAcademicosPeriodo.requestFocus();
            return false;
        }

        if (escolaridade == 0) {
            showLongToast("Selecione a escolaridade.");
            spAcademicosEscolaridade.requestFocus();
            return false;
        }

        return true;
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The positions and lists are saved here, but nothing reads these keys back.
        savedInstanceState.putInt("spEstados", spEstados.getSelectedItemPosition());
        savedInstanceState.putInt("spCidades", spCidades.getSelectedItemPosition());
        savedInstanceState.putInt("spAcademicosPeriodo", spAcademicosPeriodo.getSelectedItemPosition());
        savedInstanceState.putInt("spAcademicosAno", spAcademicosAno.getSelectedItemPosition());

        savedInstanceState.putString("estados", new Gson().toJson(estados));
        savedInstanceState.putString("cidades", new Gson().toJson(cidades));

    }

    @Override
    public String getTAG() {
        return TAG;
    }
}

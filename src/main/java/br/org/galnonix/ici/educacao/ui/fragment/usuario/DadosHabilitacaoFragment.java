/*
 * Shows and edits the participant's licence data, prefilled from the profile in
 * EducacaoApp.usuario, and sends the edits to the server as a DadosHabilitacaoRequest inside a
 * UsuarioTask. The combo options arrive in a CarregarComboResponse given to newInstance and are
 * stored in the arguments as JSON, so getFragmentArgs can rebuild them. setLayoutView fills the
 * fields and both spinners, and formatarCategoria marks the stored categories on the shared
 * category list. The category adapter then edits that list through onSelect. Saving runs validar,
 * then salvarDadosHabilitacao, and postExecuteTask stores the outcome in shared preferences before
 * closing the screen.
 */
package br.org.galnonix.ici.educacao.ui.fragment.usuario;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import br.org.galnonix.ici.EducacaoApp;
import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.request.usuario.DadosHabilitacaoRequest;
import br.org.galnonix.ici.educacao.controller.client.response.CarregarComboResponse;
import br.org.galnonix.ici.educacao.controller.client.retorno.Retorno;
import br.org.galnonix.ici.educacao.controller.task.UsuarioTask;
import br.org.galnonix.ici.educacao.ui.base.BaseFragmentApp;
import br.org.galnonix.ici.educacao.ui.fragment.adapter.ComboAdapter;
import br.org.galnonix.ici.icilibrary.controller.util.DataUtil;
import br.org.galnonix.ici.icilibrary.controller.util.HabilitacaoUtil;
import br.org.galnonix.ici.icilibrary.controller.util.Util;
import br.org.galnonix.ici.icilibrary.ui.fragment.watcher.DataMask;

import com.google.gson.Gson;

import util.StringSeparatorUtil;

import java.util.ArrayList;
import java.util.List;

public class DadosHabilitacaoFragment extends BaseFragmentApp implements ComboAdapter.ComboAdapterListener {
    private Button btnSalvarHabilitacao;
    private Spinner spHabilitacaoCategoria, spHabilitacaoPeriodicidade;
    private EditText edtHabilitacaoData, edtHabilitacaoNumero, edtHabilitacaoTempo, edtHabilitacaoDuracao;
    public static final String TAG = "DADOS_HABILITACAO";

    /**
     * comboResponse is assigned before setArguments() because setFragmentArguments writes that
     * field into the Bundle as JSON.
     */
    public static DadosHabilitacaoFragment newInstance(CarregarComboResponse comboResponse) {
        DadosHabilitacaoFragment fragment = new DadosHabilitacaoFragment();
        fragment.comboResponse = comboResponse;
        fragment.setArguments();
        return fragment;
    }

    /**
     * Holds both option lists. formatarCategoria changes the selected flags of its category items
     * in place.
     */
    private CarregarComboResponse comboResponse;

    /**
     * After formatarCategoria this is the same list object as
     * comboResponse.entidade.listaHabilitacaoCategoria, so onSelect edits and the save step see
     * the same items.
     */
    private List<CarregarComboResponse.Item> lista;

    /**
     * Parses the stored category text into codes and flags matching combo entries as selected.
     * With a comma it splits ("A,B" gives A and B). Without one it searches for known codes ("AB"
     * gives A and B). A one-character value is used as is. Codes absent from the combo list are
     * ignored. Flags are only ever set to true, never cleared.
     */
    private List<CarregarComboResponse.Item> formatarCategoria() {
        List<CarregarComboResponse.Item> listaCategoria = new ArrayList<>();
        String categoria = EducacaoApp.usuario.perfilParticipante.habilitacaoCategoria;

        if (Util.temValor(categoria)) {
            if(categoria.length() > 1){
                if (categoria.contains(",")) {
                    for (String codigo : categoria.split(",")) {
                        listaCategoria.add(new CarregarComboResponse.Item(codigo, codigo));
                    }
                } else {
                    // ACC is tested and removed first so that its own A and C do not also count.
                    // For example, "ACCB" becomes "B" after ACC is added, so the result is ACC and
                    // B, not A, B and C.
                    if (categoria.contains("ACC")) {
                        categoria = categoria.replace("ACC", "");
                        listaCategoria.add(new CarregarComboResponse.Item("ACC", "ACC"));
                    }
                    if (categoria.contains("A")) {
                        categoria = categoria.replace("A", "");
                        listaCategoria.add(new CarregarComboResponse.Item("A", "A"));
                    }
                    if (categoria.contains("B")) {
                        categoria = categoria.replace("B", "");
                        listaCategoria.add(new CarregarComboResponse.Item("B", "B"));
                    }
                    if (categoria.contains("C")) {
                        categoria = categoria.replace("C", "");
                        listaCategoria.add(new CarregarComboResponse.Item("C", "C"));
                    }
                    if (categoria.contains("D")) {
                        categoria = categoria.replace("D", "");
                        listaCategoria.add(new CarregarComboResponse.Item("D", "D"));
                    }
                    if (categoria.contains("E")) {
                        categoria = categoria.replace("E", "");
                        listaCategoria.add(new CarregarComboResponse.Item("E", "E"));
                    }
                }
            }else{
                listaCategoria.add(new CarregarComboResponse.Item(categoria, categoria));
            }
        }

        this.lista = new ArrayList<>();
        // Matches the two lists by codigo and sets selected on the matching combo entry.
        for (CarregarComboResponse.Item item : comboResponse.entidade.listaHabilitacaoCategoria) {
            for (CarregarComboResponse.Item itemCategoria : listaCategoria) {
                if (item.codigo.equals(itemCategoria.codigo)) {
                    comboResponse.entidade.listaHabilitacaoCategoria.get(comboResponse.entidade.listaHabilitacaoCategoria.indexOf(item)).selected = true;
                }
            }
        }
        // Returns the combo list itself, not a copy, so later selection changes also reach
        // comboResponse.
        this.lista = comboResponse.entidade.listaHabilitacaoCategoria;

        return lista;

    }

    @Override
    public void setFragmentArguments(Bundle args) {
        // The key "comboResponse" must match the one read back in getFragmentArgs.
        args.putString("comboResponse", new Gson().toJson(comboResponse));
    }

    @Override
    public Bundle getFragmentArgs(Bundle args) {
        Bundle fragmentArgs = super.getFragmentArgs(args);
        if (fragmentArgs != null) {
            // Replaces the reference given to newInstance with a fresh object parsed from the JSON
            // in the arguments.
            this.comboResponse = new Gson().fromJson(fragmentArgs.getString("comboResponse"), CarregarComboResponse.class);
        }
        // Whatever is read into lista here is overwritten in setLayoutView whenever the category
        // list has values.
        if (args != null) {
            this.lista = (List) new Gson().fromJson(args.getString("lista"), CarregarComboResponse.Item.class);
        }
        return fragmentArgs;
    }

    @Override
    public void getLayoutField(View view) {
        // setViewEvent, setLayoutView and the save path all dereference these fields, so this
        // binding has to happen before they run.
        edtHabilitacaoNumero = view.findViewById(R.id.edtHabilitacaoNumero);
        edtHabilitacaoData = view.findViewById(R.id.edtHabilitacaoData);
        edtHabilitacaoTempo = view.findViewById(R.id.edtHabilitacaoTempo);
        edtHabilitacaoDuracao = view.findViewById(R.id.edtHabilitacaoDuracao);
        spHabilitacaoPeriodicidade = view.findViewById(R.id.spHabilitacaoPeriodicidade);
        spHabilitacaoCategoria = view.findViewById(R.id.spHabilitacaoCategoria);
        btnSalvarHabilitacao = view.findViewById(R.id.btnSalvarHabilitacao);
    }

    @Override
    public void setViewEvent(View view, Bundle savedInstanceState) {
        btnSalvarHabilitacao.setOnClickListener(this);
        // The date is typed in the masked display format. salvarDadosHabilitacao converts it back
        // with formatarDataPadraoParaWs.
        edtHabilitacaoData.addTextChangedListener(new DataMask(edtHabilitacaoData));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_cadastro_dados_habilitacao, container, false);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void setLayoutView(View view, Bundle savedInstanceState) {
        setIconeBar(R.drawable.icn_habilitacao_g, null);
        setTitle(getString(R.string.titulo_dados_habilitacao));

        // Only fields with a stored value are prefilled. The date goes from the service format to
        // the display format, the reverse of the conversion used when saving.
        if (Util.temValor(EducacaoApp.usuario.perfilParticipante)) {
            if (Util.temValor(EducacaoApp.usuario.perfilParticipante.habilitacaoNumero))
                edtHabilitacaoNumero.setText(EducacaoApp.usuario.perfilParticipante.habilitacaoNumero);
            if (Util.temValor(EducacaoApp.usuario.perfilParticipante.habilitacaoData))
                edtHabilitacaoData.setText(DataUtil.formatarDataWsParaPadrao(EducacaoApp.usuario.perfilParticipante.habilitacaoData));
            if (Util.temValor(EducacaoApp.usuario.perfilParticipante.habilitacaoTempo))
                edtHabilitacaoTempo.setText(EducacaoApp.usuario.perfilParticipante.habilitacaoTempo);
            if (Util.temValor(EducacaoApp.usuario.perfilParticipante.habilitacaoDuracao))
                edtHabilitacaoDuracao.setText(EducacaoApp.usuario.perfilParticipante.habilitacaoDuracao);
        }

        // The spinner shows each item's nome in list order, so a spinner position equals the index
        // in listaHabilitacaoPeriodicidade, which the save step relies on. If names repeat,
        // indexOf returns the first match. For example, with a stored code matching the second
        // item, indexPeriodicidade becomes 1.
        if (Util.temValor(comboResponse.entidade.listaHabilitacaoPeriodicidade)) {
            int indexPeriodicidade = 0;
            List<String> listaPeriodicidades = new ArrayList<>();
            for (CarregarComboResponse.Item periodicidade : comboResponse.entidade.listaHabilitacaoPeriodicidade) {
                listaPeriodicidades.add(periodicidade.nome);
                // indexPeriodicidade holds the spinner position of the stored periodicity and stays
                // 0 (the first entry) when nothing matches or no value is stored. The stored value
                // is compared as text with each item's codigo.
                if (Util.temValor(EducacaoApp.usuario.perfilParticipante.habilitacaoPeriodicidade) && periodicidade.codigo.equals(String.valueOf(EducacaoApp.usuario.perfilParticipante.habilitacaoPeriodicidade))) {
                    indexPeriodicidade = listaPeriodicidades.indexOf(periodicidade.nome);
                }

            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.template_spinner_item, listaPeriodicidades);
            spHabilitacaoPeriodicidade.setAdapter(adapter);
            spHabilitacaoPeriodicidade.setSelection(indexPeriodicidade);

        }

        if (Util.temValor(comboResponse.entidade.listaHabilitacaoCategoria))
            formatarCategoria();

        // The adapter gets the same list object that formatarCategoria flagged, so its checkboxes
        // start from the stored categories.
        if (Util.temValor(comboResponse.entidade.listaHabilitacaoCategoria)) {
            lista = formatarCategoria();
            ComboAdapter adapter = new ComboAdapter(getContext(), lista, this);
            spHabilitacaoCategoria.setAdapter(adapter);
        }

    }

    /**
     * The item must be in lista. Otherwise indexOf returns -1 and get throws
     * IndexOutOfBoundsException.
     */
    @Override
    public void onSelect(CarregarComboResponse.Item item, boolean selected) {
        lista.get(lista.indexOf(item)).selected = selected;
    }

    @Override
    public void onClick(View v) {
        // Only the save button is handled here. Any other view is passed to the base class.
        switch (v.getId()) {
            case R.id.btnSalvarHabilitacao:
                if (validar()) {
                    salvarDadosHabilitacao();
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void salvarDadosHabilitacao() {
        DadosHabilitacaoRequest habilitacao = new DadosHabilitacaoRequest();
        habilitacao.participanteId = EducacaoApp.usuario.perfilParticipante.id;
        // The masked date text is converted to the service format before sending.
        habilitacao.dataPrimeiraHabilitacao = DataUtil.formatarDataPadraoParaWs(edtHabilitacaoData.getText().toString());
        habilitacao.duracao = edtHabilitacaoDuracao.getText().toString();
        habilitacao.numero = edtHabilitacaoNumero.getText().toString();
        // Sends the chosen item's codigo, the value setLayoutView matches the stored one against.
        // With no choice, or no list, it stays 0.
        if (spHabilitacaoPeriodicidade.getSelectedItemPosition() > 0)
            habilitacao.periodicidade = Integer.parseInt(comboResponse.entidade.listaHabilitacaoPeriodicidade.get(spHabilitacaoPeriodicidade.getSelectedItemPosition()).codigo);
        habilitacao.tempo = edtHabilitacaoTempo.getText().toString();

        // With several options, every selected item except the one coded "-1" is joined. The last
        // character of the joined text is then removed, and if nothing is selected the value stays
        // "". With a single option, its code is sent only if it is selected, and categoria is
        // otherwise left unset.
        if (Util.temValor(lista)) {
            if (lista.size() > 1) {
                habilitacao.categoria = "";
                for (CarregarComboResponse.Item item : lista) {
                    if (!item.codigo.equals("-1") && item.selected) {
                        habilitacao.categoria = StringSeparatorUtil.concatenar(new StringBuilder(habilitacao.categoria), item.codigo, ",");
                    }
                }

                if (Util.temValor(habilitacao.categoria)) {
                    habilitacao.categoria = habilitacao.categoria.substring(0, habilitacao.categoria.length() - 1);
                }
            } else if (lista.get(0).selected) {
                habilitacao.categoria = lista.get(0).codigo;
            }
        }

        // Runs asynchronously. The outcome comes back through postExecuteTask with
        // UsuarioTask.SALVAR_DADOS_HABILITACAO.
        getTaskService().addTask(new UsuarioTask(this, habilitacao));
    }

    @Override
    public synchronized void postExecuteTask(Object result, int taskId) {
        switch (taskId) {

            case UsuarioTask.SALVAR_DADOS_HABILITACAO:
                if (result != null && result instanceof Retorno) {
                    Retorno retorno = (Retorno) result;
                    SharedPreferences prefs = activity.getSharedPreferences("PREFERENCES_CADASTRO", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    if (retorno.sucesso) {
                        editor.putBoolean(DadosHabilitacaoFragment.TAG, false);
                    } else {
                        editor.putBoolean(DadosHabilitacaoFragment.TAG, true);
                    }
                    editor.commit();
                    showLongToast(retorno.descricao);
                } else if (result instanceof String) {
                    showLongToast((String) result);
                }
                activity.popFragment();
                break;
        }

    }

    /**
     * The checks run in order: the number is present, the number passes HabilitacaoUtil.validaCNH,
     * and the date is present. The first failure shows its message, focuses its field and returns
     * false. Only the date's presence is checked, not its content.
     */
    public boolean validar() {
        if (!StringSeparatorUtil.temTexto(edtHabilitacaoNumero)) {
            showLongToast("Preencha o registro da habilitação.");
            edtHabilitacaoNumero.requestFocus();
            return false;
        } else if (!HabilitacaoUtil.validaCNH(edtHabilitacaoNumero.getText().toString())) {
            showLongToast("Registro da habilitação inválido.");
            edtHabilitacaoNumero.requestFocus();
            return false;
        } else if (!StringSeparatorUtil.temTexto(edtHabilitacaoData)) {
            showLongToast("Preencha o data da habilitação.");
            edtHabilitacaoData.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void loadData() {

    }

    @Override
    public String getTAG() {
        // The same "DADOS_HABILITACAO" value is also the shared-preferences key used in
        // postExecuteTask.
        return TAG;
    }

}

/*
 * Shows a teacher's personal data as a physical person and lets the teacher update it. loadData
 * queues a BUSCAR_USUARIO lookup for the current user. Its result fills the fields through
 * carregarDados and replaces EducacaoApp.usuario. Name and CPF are shown but cannot be edited.
 * Saving checks only birth date and e-mail, queues a UsuarioTask with every field, and reports the
 * result in a toast.
 */
package br.org.galnonix.ici.educacao.ui.fragment.usuario;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import br.org.galnonix.ici.EducacaoApp;
import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.request.usuario.DadosPessoaisDocenteFisica;
import br.org.galnonix.ici.educacao.controller.client.response.PerfilDocenteResponse;
import br.org.galnonix.ici.educacao.controller.client.retorno.Retorno;
import br.org.galnonix.ici.educacao.controller.task.UsuarioTask;
import br.org.galnonix.ici.educacao.model.Usuario;
import br.org.galnonix.ici.educacao.ui.base.BaseFragmentApp;
import br.org.galnonix.ici.icilibrary.controller.util.CpfUtil;
import br.org.galnonix.ici.icilibrary.controller.util.DataUtil;
import br.org.galnonix.ici.icilibrary.controller.util.Util;
import br.org.galnonix.ici.icilibrary.ui.fragment.watcher.DDDWatcher;
import br.org.galnonix.ici.icilibrary.ui.fragment.watcher.DataMask;

public class DadosDocenteFisicaFragment extends BaseFragmentApp {

    public static final String TAG = "DADOS_PESSOA_FISICA";

    private EditText edtDFNome, edtDFCpf, edtDFEmail, edtDFTelefone, edtDFDataNascimento, edtDFINSS, edtDFAlvara;
    private Button btnPFSalvar;

    private String nome, cpf, email, telefone, alvara, dataNascimento, inss;

    public DadosDocenteFisicaFragment() {
    }

    public static DadosDocenteFisicaFragment newInstance() {
        DadosDocenteFisicaFragment fragment = new DadosDocenteFisicaFragment();
        // setFragmentArguments writes nothing, so this fragment carries no state in its arguments.
        fragment.setArguments();
        return fragment;
    }

    @Override
    public void setFragmentArguments(Bundle args) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_cadastro_dados_pessoa_fisica, container, false);
    }

    @Override
    public void setLayoutView(View view, Bundle savedInstanceState) {
        setIconeBar(R.drawable.icn_dados_g, null);
        setTitle(getString(R.string.titulo_dados_pessoais));

        // Name and CPF are read-only, but salvarDadosDocenteFisica still sends their displayed
        // text.
        edtDFNome.setEnabled(false);
        edtDFCpf.setEnabled(false);
    }

    @Override
    public void setViewEvent(View view, Bundle savedInstanceState) {
        btnPFSalvar.setOnClickListener(this);

        edtDFDataNascimento.addTextChangedListener(new DataMask(edtDFDataNascimento));
        edtDFTelefone.addTextChangedListener(new DDDWatcher(edtDFTelefone, 2));
    }

    @Override
    public void getLayoutField(View view) {
        edtDFNome = view.findViewById(R.id.edtDFNome);
        edtDFCpf = view.findViewById(R.id.edtDFCpf);
        edtDFEmail = view.findViewById(R.id.edtDFEmail);
        edtDFDataNascimento = view.findViewById(R.id.edtDFDataNascimento);
        edtDFINSS = view.findViewById(R.id.edtDFINSS);
        edtDFTelefone = view.findViewById(R.id.edtDFTelefone);
        edtDFAlvara = view.findViewById(R.id.edtDFAlvara);
        btnPFSalvar = view.findViewById(R.id.btnPFSalvar);
    }

    @Override
    public void loadData() {
        // Looks up the logged-in user by id and user type; the answer arrives in postExecuteTask
        // as BUSCAR_USUARIO.
        getTaskService().addTask(new UsuarioTask(UsuarioTask.BUSCAR_USUARIO, EducacaoApp.usuario.id, EducacaoApp.usuario.tipoUsuario, this));
    }

    @Override
    public void onClick(View view) {
        // super.onClick is reached only for views other than the save button.
        switch (view.getId()) {
            case R.id.btnPFSalvar:
                if (validar()) {
                    salvarDadosDocenteFisica();
                }
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public synchronized void postExecuteTask(Object result, int operationID) {
        switch (operationID) {
            // The save result is only shown as a toast, and the fragment stays open. A null or
            // unexpected result gets a generic message.
            case UsuarioTask.SALVAR_DADOS_DOCENTE_FISICA:
                Retorno retorno;
                if (result != null && result instanceof Retorno) {
                    retorno = (Retorno) result;
                    showLongToast(retorno.descricao);
                } else {
                    if (result instanceof String) {
                        showLongToast(result.toString());
                    } else {
                        showLongToast("Não foi possível validar as informações.");
                    }
                }

                break;
            case UsuarioTask.BUSCAR_USUARIO:
                if (result instanceof Usuario) {
                    Usuario usuario = (Usuario) result;
                    // When only the nested orgao is set, its id is copied up; for example, orgaoId
                    // 0 with orgao.id 7 becomes 7.
                    if (usuario.orgaoId == 0 && usuario.orgao != null) {
                        usuario.orgaoId = usuario.orgao.id;
                    }

                    // Fields are filled only when the response has a teacher profile; otherwise
                    // they keep whatever they showed before.
                    if (Util.temValor(usuario.perfilDocente)) {
                        carregarDados(usuario.perfilDocente);
                    }

                    // The fetched user replaces the global one, so later readers of
                    // EducacaoApp.usuario see this object, orgaoId adjustment included.
                    EducacaoApp.usuario = usuario;

                } else {
                    if (result instanceof String) {
                        showLongToast(result.toString());
                    } else {
                        showLongToast("Não foi possível validar as informações.");
                    }
                }

                break;
        }
    }

    /**
     * Stores the e-mail and birth date text in fields, then checks the birth date first and the
     * e-mail second, presence before format. The other fields are not required.
     */
    private boolean validar() {
        email = edtDFEmail.getText().toString();
        dataNascimento = edtDFDataNascimento.getText().toString();

        if (!Util.temValor(dataNascimento)) {
            showLongToast("Preencha a data de nascimento.");
            edtDFDataNascimento.requestFocus();
            return false;
        }

        if (!Util.temValor(email)) {
            showLongToast("Preencha o e-mail.");
            edtDFEmail.requestFocus();
            return false;
        } else if (!Util.isEmailValido(email)) {
            edtDFEmail.requestFocus();
            showLongToast("E-mail inválido. Preencha corretamente.");
            return false;
        }

        return true;
    }

    /**
     * CPF is set twice: the raw document first, then the masked form. If maskCPF throws, the raw
     * value stays visible.
     */
    public void carregarDados(PerfilDocenteResponse perfilDocente) {
        edtDFNome.setText(perfilDocente.nome);
        edtDFCpf.setText(perfilDocente.documento);
        edtDFEmail.setText(perfilDocente.email);
        edtDFINSS.setText(perfilDocente.inss);
        edtDFTelefone.setText(perfilDocente.telefone);
        edtDFAlvara.setText(perfilDocente.alvara);
        edtDFDataNascimento.setText(DataUtil.formatarData(perfilDocente.dataNascimento));

        try {
            edtDFCpf.setText(CpfUtil.maskCPF(perfilDocente.documento));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void salvarDadosDocenteFisica() {
        DadosPessoaisDocenteFisica dados = new DadosPessoaisDocenteFisica();
        dados.nome = edtDFNome.getText().toString();
        dados.alvara = edtDFAlvara.getText().toString();
        // CPF goes through Util.unmask before sending, while every other field is sent exactly as
        // displayed, birth date included.
        dados.cpf = Util.unmask(edtDFCpf.getText().toString());
        dados.email = edtDFEmail.getText().toString();
        dados.telefone = edtDFTelefone.getText().toString();
        dados.dataNascimento = edtDFDataNascimento.getText().toString();
        dados.inss = edtDFINSS.getText().toString();

        //Cadastro
        getTaskService().addTask(new UsuarioTask(this, dados));
    }

    @Override
    public String getTAG() {
        return TAG;
    }
}

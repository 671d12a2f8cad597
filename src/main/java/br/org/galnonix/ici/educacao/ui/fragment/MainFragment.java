/*
 * Drives the home screen: it fills the toolbar with today's class and a set of cards from the
 * server's home-screen response, and sends taps to other screens through activity.replaceFragment.
 * Task results come back through postExecuteTask, keyed by task id. A user lookup (BUSCAR_USUARIO)
 * chains into a profile-photo fetch, and that fetch then queues the home-screen request
 * LISTAR_TELA_INICIO. The fields agenda, gradeId and ead are filled from that response and read
 * later by the class-details button, the attendance modal and saved state. The fragment also
 * shares state with MainActivity: a pending push notification, a pending grade id for GPS
 * attendance, and whether the attendance modal is open.
 */
package br.org.galnonix.ici.educacao.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.org.galnonix.ici.EducacaoApp;
import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.firebase.FirebaseNotification;
import br.org.galnonix.ici.educacao.controller.client.response.AcaoCulturalResponse;
import br.org.galnonix.ici.educacao.controller.client.response.AgendaResponse;
import br.org.galnonix.ici.educacao.controller.client.response.FotoResponse;
import br.org.galnonix.ici.educacao.controller.client.response.MainResponse;
import br.org.galnonix.ici.educacao.controller.client.retorno.RespostaBase;
import br.org.galnonix.ici.educacao.controller.task.ModuloTask;
import br.org.galnonix.ici.educacao.controller.task.UsuarioTask;
import br.org.galnonix.ici.educacao.model.Usuario;
import br.org.galnonix.ici.educacao.ui.activity.MainActivity;
import br.org.galnonix.ici.educacao.ui.base.BaseFragmentApp;
import br.org.galnonix.ici.educacao.ui.fragment.usuario.DadosDocenteFisicaFragment;
import br.org.galnonix.ici.educacao.ui.fragment.usuario.DadosDocenteJuridicaFragment;
import br.org.galnonix.ici.educacao.ui.fragment.usuario.MeuPerfilFragment;
import br.org.galnonix.ici.icilibrary.controller.util.DataUtil;
import br.org.galnonix.ici.icilibrary.controller.util.Util;

import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Overrides the BaseFragmentApp hooks. getLayoutField binds views, setLayoutView handles
 * notification redirects, setViewEvent routes clicks to onClick, and loadData starts the
 * home-screen fetch whose result lands in postExecuteTask.
 */
public class MainFragment extends BaseFragmentApp {

    public static final String TAG = "MAIN";

    private CardView cardAgenda;
    private CardView cardAcoesFormativas;

    private CardView cardAcoesCulturais;
    private CardView cardMinhaVereda;
    private CardView cardMinhasTurmas;

    private CircleImageView fab;
    private CircleImageView fotoPerfil;
    private TextView boas_vindas;
    private Button detalhesAula;
    private TextView endereco;
    private FrameLayout menu_configuracoes;
    private View mostrar_presenca;
    private FrameLayout perfilUsuario;
    private FrameLayout menuNotificacoes;
    private ImageView imgNotificacao;
    private AlertDialog alerta;

    /**
     * Today's agenda from the last home-screen response, or from saved state. It is handed to the
     * attendance modal and written as JSON in onSaveInstanceState. It stays null until one of
     * those fills it.
     */
    private AgendaResponse agenda;
    /**
     * Id that the class-details button opens. It holds the agenda's turma when ead is true and its
     * gradeId otherwise (see carregarToolbar). A value of 0 means there is nothing to open.
     */
    private int gradeId;
    private boolean ead;
    /**
     * Set when setLayoutView has already replaced this screen because of a push notification.
     * loadData reads it to skip the home-screen request once.
     */
    private boolean notificationRedirect = false;
    /**
     * Holds the dialog for the latest task result. The GEO attendance button listener dismisses
     * through this field, so it must still point at that dialog when the button is pressed.
     */
    private Dialog modal;

    public MainFragment() {
    }

    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        fragment.setArguments();
        return fragment;
    }

    @Override
    public void setFragmentArguments(Bundle bundle) {
    }

    @Override
    public Bundle getFragmentArgs(Bundle bundle) {
        // Restores the values written by onSaveInstanceState. With a null bundle, the fields keep
        // their current values.
        Bundle fragmentArgs = super.getFragmentArgs(bundle);

        if (bundle != null) {
            gradeId = bundle.getInt("gradeId");
            ead = bundle.getBoolean("ead");
            // The agenda travels as a JSON string. A missing key gives a null string, and Gson
            // turns that into a null agenda.
            agenda = new Gson().fromJson(bundle.getString("agenda"), AgendaResponse.class);
        }

        return fragmentArgs;
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void getLayoutField(View rootView) {
        cardAgenda = (CardView) rootView.findViewById(R.id.card_agenda);
        cardAcoesFormativas = (CardView) rootView.findViewById(R.id.card_acoesFormativas);
        cardAcoesCulturais = (CardView) rootView.findViewById(R.id.card_acoesCulturais);
        cardMinhaVereda = (CardView) rootView.findViewById(R.id.card_minhasVeredas);
        cardMinhasTurmas = (CardView) rootView.findViewById(R.id.card_minhasTurmas);

        fab = (CircleImageView) rootView.findViewById(R.id.fab);
        fotoPerfil = (CircleImageView) rootView.findViewById(R.id.foto);
        boas_vindas = (TextView) rootView.findViewById(R.id.boas_vindas);
        detalhesAula = (Button) rootView.findViewById(R.id.detalhes_aula);
        // These views are looked up in actionBar, not rootView, so they belong to the toolbar view
        // held by the base class rather than this fragment's layout.
        endereco = (TextView) actionBar.findViewById(R.id.endereco_aula);
        menu_configuracoes = (FrameLayout) actionBar.findViewById(R.id.menu_configuracoes);
        mostrar_presenca = rootView.findViewById(R.id.mostrar_presenca_main);
        perfilUsuario = (FrameLayout) rootView.findViewById(R.id.foto_usuario);
        menuNotificacoes = (FrameLayout) rootView.findViewById(R.id.menu_notificacoes);
        imgNotificacao = (ImageView) rootView.findViewById(R.id.icone_notificacoes);
    }

    @Override
    public void setLayoutView(View rootView, Bundle savedInstanceState) {
        // Cleared on every layout pass, so a stale redirect from an earlier pass cannot block
        // loading.
        notificationRedirect = false;
        FirebaseNotification notification = ((MainActivity) activity).getFirebaseNotification();

        if (notification != null) {
            // Notification tipo 1 opens the notices screen and tipo 2 opens cultural actions, each
            // with the notification id. Any other tipo falls through to the normal home setup.
            if (notification.tipo == 1) {
                notificationRedirect = true;
                ComunicadosFragment comunicadosFragment = ComunicadosFragment.newInstance(notification.id);
                activity.replaceFragment(comunicadosFragment);
            } else if (notification.tipo == 2) {
                notificationRedirect = true;
                AcoesCulturaisFragment acoesCulturaisFragment = AcoesCulturaisFragment.newInstance(notification.id);
                activity.replaceFragment(acoesCulturaisFragment);
            }
        }

        // GPS, the toolbar and the greeting are set up only when the screen stays on home. After a
        // redirect this fragment's view is being replaced.
        if (!notificationRedirect) {
            activity.getGpsUtil().startGPS();
            setTopbarMain();
            boas_vindas.setText(DataUtil.boasVindas());
        }
    }

    @Override
    public void setViewEvent(View rootView, Bundle savedInstanceState) {
        cardAgenda.setOnClickListener(this);
        cardAcoesFormativas.setOnClickListener(this);
        cardMinhaVereda.setOnClickListener(this);
        endereco.setOnClickListener(this);
        menu_configuracoes.setOnClickListener(this);
        detalhesAula.setOnClickListener(this);
        perfilUsuario.setOnClickListener(this);
        cardMinhasTurmas.setOnClickListener(this);
        menuNotificacoes.setOnClickListener(this);
        cardAcoesCulturais.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout root must be a SwipeRefreshLayout. It is kept in the inherited swipeRefresh
        // field so that stopSwipeRefresh can reach it.
        swipeRefresh = (SwipeRefreshLayout) inflater.inflate(R.layout.fragment_main, container, false);
        return swipeRefresh;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Drops the profile bitmap before state is saved. The photo comes back only when a later
        // LISTAR_TELA_INICIO or BUSCAR_FOTO_PERFIL response sets it.
        limparDadosFoto();
        super.onSaveInstanceState(outState);

        // gradeId and ead are stored as fixed 0 and false, so after a restore the details button
        // does nothing until carregarToolbar sets gradeId again. Only the agenda carries its real
        // value.
        outState.putInt("gradeId", 0);
        outState.putBoolean("ead", false);
        outState.putString("agenda", new Gson().toJson(agenda));
    }

    @Override
    public void onStart() {
        super.onStart();
        // GPS is started here as well as in setLayoutView, so coordinates are being collected
        // before the attendance task below reads them.
        activity.getGpsUtil().startGPS();

        MainActivity main = (MainActivity) activity;
        // MainActivity.mostrandoModal survives this fragment's stop and start, so an open
        // attendance modal is shown again rather than lost.
        if (main.mostrandoModal) {
            mostrarModal();
        } else {
            int idGrade = main.gradeId;
            // MainActivity.gradeId uses -1 to mean no pending attendance. It is reset to -1 before
            // the task is queued. For example, a pending 42 sends one request and a later onStart
            // sends none.
            if (idGrade != -1) {
                main.gradeId = -1;
                // Task 190 sends the grade id with the current GPS coordinates, and its reply is
                // shown in case PARTICIPANTE_MARCAR_PRESENCA_GEO of postExecuteTask.
                getTaskService().addTask(new ModuloTask(this, ModuloTask.PARTICIPANTE_MARCAR_PRESENCA_GEO, idGrade, activity.getGpsUtil().getCoordenada().Latitude, activity.getGpsUtil().getCoordenada().Longitude));
            }
        }
    }

    private void mostrarModal() {
        FragmentManager manager = activity.getSupportFragmentManager();

        MainActivity main = (MainActivity) activity;
        // The dialog is stored on MainActivity and mostrandoModal is set, so onStart can tell that
        // it was open. It receives the current agenda field, which is null until home data or
        // saved state has provided one.
        main.alertDialog = RegistrarPresencaFragment.newInstance(agenda, this);
        main.alertDialog.show(manager, "fragment_alert");
        main.mostrandoModal = true;
    }

    @Override
    public void onStop() {
        limparDadosFoto();

        super.onStop();
    }

    @Override
    public void onPause() {
        limparDadosFoto();

        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_agenda:
                openAgendaFragment();
                break;
            case R.id.card_acoesFormativas:
                openFormativasFragment();
                break;
            case R.id.card_acoesCulturais:
                openAcoesCulturaisFragment();
                break;
            case R.id.card_minhasVeredas:
                openHistoricoFragment();
                break;
            case R.id.card_minhasTurmas:
                openMinhasTurmasFragment();
                break;
            case R.id.detalhes_aula:
                // Opens details only when Util.temValor accepts gradeId and gradeId is nonzero.
                // gradeId stays 0 until carregarToolbar runs with an agenda for today.
                if (Util.temValor(gradeId) && gradeId != 0)
                    openAgendaDetalhe(gradeId);
                break;
            case R.id.menu_configuracoes:
                openConfiguracoes();
                break;
            case R.id.foto_usuario:
                openPerfil();
                break;
            case R.id.menu_notificacoes:
                openNotificacoes();
                break;
            // The address view is registered with this listener in setViewEvent but has no case
            // here, so its taps reach super.onClick until carregarToolbar installs its own
            // listener.
            default:
                super.onClick(v);
        }
    }

    @Override
    public void onRefresh() {
        // The home request is only queued, and the spinner is stopped right away without waiting
        // for the reply.
        loadData();

        stopSwipeRefresh();
    }

    @Override
    public void loadData() {
        // Consumes the redirect flag. The first call after a notification redirect skips the
        // request, and the flag is cleared so the next call, such as a swipe refresh, loads
        // normally.
        if (!notificationRedirect)
            getTaskService().addTask(new ModuloTask(this, ModuloTask.LISTAR_TELA_INICIO));

        notificationRedirect = false;
    }

    private void openNotificacoes() {
        ComunicadosFragment comunicadosFragment = ComunicadosFragment.newInstance();
        activity.replaceFragment(comunicadosFragment);
    }

    private void openMinhasTurmasFragment() {
        MinhasTurmasFragment minhasTurmasFragment = MinhasTurmasFragment.newInstance();
        activity.replaceFragment(minhasTurmasFragment);
    }

    private void limparDadosFoto() {
        // Clears the bitmap both from the view and from the shared EducacaoApp.usuario. It runs on
        // pause, stop and state save, so neither reference keeps the image while the screen is in
        // the background.
        fotoPerfil.setImageBitmap(null);
        EducacaoApp.usuario.fotoPerfilImg = null;
    }

    public void carregarToolbar(AgendaResponse agenda, boolean naoTemAgendaHoje) {
        // When naoTemAgendaHoje is false, the class fields are shown and gradeId and ead are taken
        // from the agenda. When it is true, only the "no class" block with descricaoCurso is shown
        // and the details button is hidden, so gradeId keeps its earlier value.
        if (!naoTemAgendaHoje) {
            ((TextView) actionBar.findViewById(R.id.hora_aula)).setText(agenda.horario);
            ((TextView) actionBar.findViewById(R.id.nome_aula)).setText(agenda.descricaoCurso);
            ((TextView) actionBar.findViewById(R.id.local_aula)).setText(agenda.local);

            ead = agenda.ead;
            // For example, with ead true and turma 7, gradeId becomes 7 and the address block is
            // hidden. With ead false and gradeId 15, gradeId becomes 15 and the address is shown.
            if (ead) {
                gradeId = agenda.turma;
                actionBar.findViewById(R.id.divEndereco).setVisibility(View.GONE);
            } else {
                gradeId = agenda.gradeId;
                actionBar.findViewById(R.id.divEndereco).setVisibility(View.VISIBLE);
            }

            TextView localAula = ((TextView) actionBar.findViewById(R.id.endereco_aula));
            localAula.setText(agenda.endereco);
            // Adicionando underline no campo endereço.
            localAula.setPaintFlags(localAula.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            ((TextView) actionBar.findViewById(R.id.espaco_aula)).setText(agenda.espaco);

            actionBar.findViewById(R.id.sem_aula).setVisibility(View.GONE);
            actionBar.findViewById(R.id.informacoes_aula).setVisibility(View.VISIBLE);
            detalhesAula.setVisibility(View.VISIBLE);
        } else {
            ((TextView) actionBar.findViewById(R.id.sem_agenda)).setText(agenda.descricaoCurso);
            actionBar.findViewById(R.id.sem_aula).setVisibility(View.VISIBLE);
            actionBar.findViewById(R.id.informacoes_aula).setVisibility(View.GONE);
            detalhesAula.setVisibility(View.GONE);
        }

        // setOnClickListener replaces the listener set in setViewEvent on the same address view,
        // so after this call a tap opens map directions instead of reaching onClick.
        actionBar.findViewById(R.id.endereco_aula).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                try {
                    // With no address, the tap does nothing. The explicit component targets the
                    // Maps app, so if it is missing, startActivity throws and the catch shows the
                    // toast.
                    if (agenda.endereco != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + agenda.endereco + "&directionsmode=transit"));
                        intent.setComponent(new ComponentName("com.google.android.apps.maps","com.google.android.maps.MapsActivity"));
                        startActivity(intent);
                    }
                }
                catch (Exception e){
                    Toast.makeText(getContext(), "Verifique se o Google Maps está instalado em seu dispositivo", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * The card stays hidden until this is called. It sets the icon, title and subtitle, and puts
     * the most recent course in the description.
     */
    public void carregarAcoesFormativas(String cursoRecente) {
        cardAcoesFormativas.setVisibility(View.VISIBLE);
        ((ImageView) cardAcoesFormativas.findViewById(R.id.main_icone)).setImageResource(R.drawable.icn_acoes_formativas);
        ((TextView) cardAcoesFormativas.findViewById(R.id.main_titulo)).setText(R.string.titulo_card_acoes_formativas);
        cardAcoesFormativas.findViewById(R.id.main_subtitulo).setVisibility(View.VISIBLE);
        ((TextView) cardAcoesFormativas.findViewById(R.id.main_subtitulo)).setText(R.string.subtitulo_card_acoes_formativas);
        ((TextView) cardAcoesFormativas.findViewById(R.id.main_descricao)).setText(cursoRecente);
    }

    public void carregarMinhaVereda(String ultimoCursoRealizado) {
        cardMinhaVereda.setVisibility(View.VISIBLE);
        ((ImageView) cardMinhaVereda.findViewById(R.id.main_icone)).setImageResource(R.drawable.icn_minha_vereda);
        ((TextView) cardMinhaVereda.findViewById(R.id.main_titulo)).setText(R.string.titulo_card_minha_vereda);
        ((TextView) cardMinhaVereda.findViewById(R.id.main_subtitulo)).setText(R.string.subtitulo_card_minha_vereda);
        cardMinhaVereda.findViewById(R.id.main_subtitulo).setVisibility(View.VISIBLE);
        // An empty last course leaves whatever description text the layout already holds.
        if (Util.temValor(ultimoCursoRealizado))
            ((TextView) cardMinhaVereda.findViewById(R.id.main_descricao)).setText(ultimoCursoRealizado);
    }

    /**
     * Both branches pick agenda.descricaoCurso, so the card text does not depend on
     * naoTemAgendaHoje.
     */
    public void carregarAgenda(AgendaResponse agenda, boolean naoTemAgendaHoje) {
        String texto;

        if (!naoTemAgendaHoje)
            texto = agenda.descricaoCurso;
        else
            texto = agenda.descricaoCurso;

        cardAgenda.setVisibility(View.VISIBLE);
        ((ImageView) cardAgenda.findViewById(R.id.main_icone)).setImageResource(R.drawable.icn_agenda);
        ((TextView) cardAgenda.findViewById(R.id.main_titulo)).setText(R.string.titulo_card_agenda);
        ((TextView) cardAgenda.findViewById(R.id.main_descricao)).setText(texto);
    }

    public void carregarAcoesCulturais(AcaoCulturalResponse.Entidade acoesCulturais) {
        cardAcoesCulturais.setVisibility(View.VISIBLE);
        ((ImageView) cardAcoesCulturais.findViewById(R.id.main_icone)).setImageResource(R.drawable.icn_acoes_culturais);
        ((TextView) cardAcoesCulturais.findViewById(R.id.main_titulo)).setText(R.string.titulo_card_acoes_culturais);
        cardAcoesCulturais.findViewById(R.id.main_subtitulo).setVisibility(View.VISIBLE);
        ((TextView) cardAcoesCulturais.findViewById(R.id.main_subtitulo)).setText(R.string.subtitulo_card_acoes_culturais);
        // When there is no upcoming cultural action, the card still appears with its title and
        // subtitle but without a description.
        if (Util.temValor(acoesCulturais))
            ((TextView) cardAcoesCulturais.findViewById(R.id.main_descricao)).setText(acoesCulturais.titulo);
    }

    /**
     * Shown in place of the formative and cultural cards when tipoUsuario is not 1; see
     * postExecuteTask.
     */
    public void carregarMinhasTurmas(String minhasTurmas) {
        cardMinhasTurmas.setVisibility(View.VISIBLE);
        ((ImageView) cardMinhasTurmas.findViewById(R.id.main_icone)).setImageResource(R.drawable.icn_minha_turma);
        ((TextView) cardMinhasTurmas.findViewById(R.id.main_titulo)).setText(R.string.titulo_card_minhas_turmas);
        ((TextView) cardMinhasTurmas.findViewById(R.id.main_descricao)).setText(minhasTurmas);
    }

    private void openPerfil() {
        Usuario usuario = EducacaoApp.usuario;
        // tipoUsuario 1 opens MeuPerfilFragment, and 2 opens a docente data screen chosen by
        // tipoDocente. Other values open nothing.
        int tipoUsuario = usuario.tipoUsuario;
        if (tipoUsuario == 1) {
            // Defaults to "0" when the user has no matriculas. Otherwise the first entry is used.
            String matricula = "0";
            if (usuario != null && usuario.matriculas != null
                    && usuario.matriculas.size() > 0) {
                matricula = EducacaoApp.usuario.matriculas.get(0).matricula;
            }

            // The matricula string must parse as an integer. A non-numeric value makes the Integer
            // constructor throw NumberFormatException.
            MeuPerfilFragment meuPerfilFragment = MeuPerfilFragment.newInstance(false, new Integer(matricula));
            activity.replaceFragment(meuPerfilFragment);
        } else if (tipoUsuario == 2) {
            // tipoDocente 3 opens the fisica screen and 1 opens the juridica screen. The two
            // checks are independent, and any other tipoDocente opens no screen.
            if (usuario.tipoDocente == 3) {
                DadosDocenteFisicaFragment docenteFisicaFragment = DadosDocenteFisicaFragment.newInstance();
                activity.replaceFragment(docenteFisicaFragment);
            }
            if (EducacaoApp.usuario.tipoDocente == 1) {
                DadosDocenteJuridicaFragment docenteJuridicaFragment = DadosDocenteJuridicaFragment.newInstance();
                activity.replaceFragment(docenteJuridicaFragment);
            }
        }
    }

    private void openConfiguracoes() {
        ConfiguracoesFragment configuracoesFragment = ConfiguracoesFragment.newInstance();
        activity.replaceFragment(configuracoesFragment);
    }

    private void openAgendaFragment() {
        AgendaFragment agendaFragment = AgendaFragment.newInstance();
        activity.replaceFragment(agendaFragment);
    }

    private void openFormativasFragment() {
        CursosFragment cursosFragment = CursosFragment.newInstance();
        activity.replaceFragment(cursosFragment);
    }

    private void openAcoesCulturaisFragment() {
        AcoesCulturaisFragment acoesCulturaisFragment = AcoesCulturaisFragment.newInstance();
        activity.replaceFragment(acoesCulturaisFragment);
    }

    private void openHistoricoFragment() {
        HistoricoFragment historicoFragment = HistoricoFragment.newInstance();
        activity.replaceFragment(historicoFragment);
    }

    private void openAgendaDetalhe(int gradeId) {
        // Passes the ead flag along with the id, so the details screen knows whether gradeId came
        // from turma or from the agenda's gradeId.
        AgendaDetalheFragment agendaDetalheFragment = AgendaDetalheFragment.newInstance(gradeId, ead);
        activity.replaceFragment(agendaDetalheFragment);
    }

    @Override
    public void postExecuteTask(Object result, int idTask) {

        switch (idTask) {
            case ModuloTask.LISTAR_TELA_INICIO:

                // A MainResponse fills the whole screen, and a String is shown as an error toast.
                // Any exception inside the try is only printed, so the views already updated
                // before the failing step stay as they are.
                if (result != null && result instanceof MainResponse) {
                    try {

                        MainResponse mainResponse = (MainResponse) result;
                        // The photo URL and bitmap are copied to the shared user only when a
                        // bitmap came back. Otherwise the default avatar is shown and the shared
                        // user keeps its earlier values.
                        if (mainResponse.entidade.fotoPerfilImg != null) {
                            EducacaoApp.usuario.fotoPerfilUrl = mainResponse.entidade.fotoPerfilUrl;
                            EducacaoApp.usuario.fotoPerfilImg = mainResponse.entidade.fotoPerfilImg;

                            fotoPerfil.setImageBitmap(mainResponse.entidade.fotoPerfilImg);
                        } else {
                            fotoPerfil.setImageResource(R.drawable.icn_avatar_g);
                        }

                        ((TextView) actionBar.findViewById(R.id.nome_usuario)).setText(((MainResponse) result).entidade.nome);
                        agenda = ((MainResponse) result).entidade.agenda;
                        // The icon only switches to the alert image here. Nothing in this method
                        // switches it back when comunicadoPendente is false.
                        if (((MainResponse) result).entidade.comunicadoPendente) {
                            imgNotificacao.setImageResource(R.drawable.icn_notificacao_alert);
                        }

                        // The toolbar is filled only when an agenda exists.
                        if (agenda != null) {
                            carregarToolbar(agenda, mainResponse.entidade.semAgenda);
                        }

                        // The attendance button and its label appear only when the agenda allows
                        // attendance. Tapping it opens the same modal that onStart restores.
                        if (agenda != null && agenda.permitePresenca) {
                            fab.setVisibility(View.VISIBLE);
                            mostrar_presenca.setVisibility(View.VISIBLE);
                            fab.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mostrarModal();
                                }
                            });
                        } else {
                            fab.setVisibility(View.GONE);
                            mostrar_presenca.setVisibility(View.GONE);
                        }

                        if (mainResponse.entidade.proximaAgenda != null) {
                            carregarAgenda(mainResponse.entidade.proximaAgenda, mainResponse.entidade.semAgenda);
                        }

                        // tipoUsuario 1 gets the formative-actions and cultural-actions cards, and
                        // other types get the class-list card. The Minha Vereda card is loaded for
                        // every type.
                        if (EducacaoApp.usuario.tipoUsuario == 1) {
                            if (mainResponse.entidade.cursoRecente != null) {
                                carregarAcoesFormativas(mainResponse.entidade.cursoRecente);
                            }
                            carregarAcoesCulturais(mainResponse.entidade.proximaAcaoCultural);
                        } else {
                            carregarMinhasTurmas(mainResponse.entidade.minhasTurmas);
                        }

                        carregarMinhaVereda(mainResponse.entidade.ultimoCursoRealizado);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (result instanceof String) {
                    showLongToast((String) result);
                }

                break;

            case ModuloTask.PARTICIPANTE_MARCAR_PRESENCA_GEO:

                // The dialog shows the server's descricao whether or not sucesso is set. A String
                // result is an error message and is shown the same way, and the button dismisses
                // through the modal field.
                if (result != null && result instanceof RespostaBase) {
                    try {
                        if (((RespostaBase) result).sucesso) {
                            modal = getDialog(null, ((RespostaBase)result).descricao, "OK", null, true, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    modal.dismiss();
                                }
                            });
                            modal.show();
                        } else if (!((RespostaBase) result).sucesso) {
                            modal = getDialog(null, ((RespostaBase)result).descricao, "OK", null, true, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    modal.dismiss();
                                }
                            });
                            modal.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (result instanceof String) {
                    modal = getDialog(null, (String)result, "OK", null, true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            modal.dismiss();
                        }
                    });
                    modal.show();
                }
                break;

            case ModuloTask.DOCENTE_MARCAR_PRESENCA:

                // Same dialog as above, but the button listener does nothing itself, so closing is
                // left to the dialog built by getDialog.
                if (result != null && result instanceof RespostaBase) {
                    try {
                        if (((RespostaBase) result).sucesso) {
                            modal = getDialog(null, ((RespostaBase)result).descricao, "OK", null, true, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            modal.show();
                        } else if (!((RespostaBase) result).sucesso) {
                            modal = getDialog(null, ((RespostaBase)result).descricao, "OK", null, true, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            modal.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (result instanceof String) {
                    modal = getDialog(null, (String)result, "OK", null, true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    modal.show();
                }
                break;

            case ModuloTask.PARTICIPANTE_MARCAR_PRESENCA:

                if (result != null && result instanceof RespostaBase) {
                    try {
                        // Shows descricao without checking sucesso, and shows a String result as
                        // the message.
                        RespostaBase retornoBase = (RespostaBase) result;
                        modal = getDialog(null, retornoBase.descricao, "OK", null, true, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        modal.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (result instanceof String) {
                    modal = getDialog(null, (String)result, "OK", null, true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    modal.show();
                }
                break;

            case UsuarioTask.BUSCAR_USUARIO:

                if (result instanceof Usuario) {
                    Usuario usuario = (Usuario) result;
                    // An orgaoId of 0 is filled from the nested orgao when one is present, so
                    // later code can read orgaoId directly.
                    if (usuario.orgaoId == 0) {
                        if (usuario.orgao != null) {
                            usuario.orgaoId = usuario.orgao.id;
                        }
                    }
                    // Replaces the shared user before the photo request. That request reads the
                    // cpf and photo URL from the new user, so perfilParticipante must be present.
                    EducacaoApp.usuario = usuario;
                    getTaskService().addTask(new UsuarioTask(UsuarioTask.BUSCAR_FOTO_PERFIL, EducacaoApp.usuario.perfilParticipante.cpf, EducacaoApp.usuario.fotoPerfilUrl, this));
                } else if (result instanceof String) {
                    showLongToast(result.toString());
                } else {
                    showLongToast("Não foi possível validar as informações.");
                }

                break;

            case UsuarioTask.BUSCAR_FOTO_PERFIL:

                // On success the bitmap is stored on the shared user and shown. Otherwise the
                // default avatar is used. Either way the home-screen request is queued next, which
                // completes the user, photo and home chain.
                if (result != null && result instanceof FotoResponse) {
                    try {
                        FotoResponse fotoResponse = (FotoResponse) result;
                        if (fotoResponse.sucesso) {
                            EducacaoApp.usuario.fotoPerfilUrl = fotoResponse.entidade.fotoPerfilUrl;
                            EducacaoApp.usuario.fotoPerfilImg = fotoResponse.entidade.fotoPerfilImg;
                            fotoPerfil.setImageBitmap(EducacaoApp.usuario.fotoPerfilImg);
                        } else {
                            fotoPerfil.setImageResource(R.drawable.icn_avatar_g);
                        }
                        getTaskService().addTask(new ModuloTask(this, ModuloTask.LISTAR_TELA_INICIO));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (result instanceof String) {
                    showLongToast(result.toString());
                } else {
                    // Any result that is neither a FotoResponse nor a String, including null, gets
                    // this generic message, and the home-screen request is not queued.
                    showLongToast("Não foi possível validar as informações de Foto.");
                }

                break;
        }
    }
}

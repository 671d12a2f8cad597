/*
 * Runs one request against the education API for the logged-in user in EducacaoApp.usuario, chosen
 * by an integer task code, and stores the outcome in the inherited result field. Each constructor
 * fills some of the generic slots (strValue, strValue1, strValue2, intValue, intValue1, param,
 * ead) and sets the task code. execute() then switches on that code and passes the matching slots
 * to one method. Most methods build an ApiAprendereClient, fill a request object, call doGet or
 * doPost and put the response into result. A BaseClientEducacaoException puts its description
 * string there instead, and most other exceptions are only printed. The LOAD_CURSOS code makes no
 * request and hands calendar events to CalendarManager.
 */
package br.org.galnonix.ici.educacao.controller.task;

import android.graphics.BitmapFactory;
import android.util.Log;

import br.org.galnonix.ici.EducacaoApp;
import br.org.galnonix.ici.educacao.controller.client.ApiAprendereClient;
import br.org.galnonix.ici.educacao.controller.client.BaseClientEducacaoException;
import br.org.galnonix.ici.educacao.controller.client.request.AgendaDetalhesRequest;
import br.org.galnonix.ici.educacao.controller.client.request.AgendaRequest;
import br.org.galnonix.ici.educacao.controller.client.request.CancelarInscricaoRequest;
import br.org.galnonix.ici.educacao.controller.client.request.ChefiaRequest;
import br.org.galnonix.ici.educacao.controller.client.request.CursoDetalhesRequest;
import br.org.galnonix.ici.educacao.controller.client.request.CursosDocenteRequest;
import br.org.galnonix.ici.educacao.controller.client.request.CursosRequest;
import br.org.galnonix.ici.educacao.controller.client.request.FrequenciaAlunosRequest;
import br.org.galnonix.ici.educacao.controller.client.request.GerarCertificadoRequest;
import br.org.galnonix.ici.educacao.controller.client.request.MainRequest;
import br.org.galnonix.ici.educacao.controller.client.request.ParticipanteConfirmarInscricaoRequest;
import br.org.galnonix.ici.educacao.controller.client.request.ParticipanteIniciarInscricaoRequest;
import br.org.galnonix.ici.educacao.controller.client.request.PeriodoRequest;
import br.org.galnonix.ici.educacao.controller.client.request.PresencaRequest;
import br.org.galnonix.ici.educacao.controller.client.response.AgendaDetalhesResponse;
import br.org.galnonix.ici.educacao.controller.client.response.AgendaEntidadeResponse;
import br.org.galnonix.ici.educacao.controller.client.response.CarregarComboResponse;
import br.org.galnonix.ici.educacao.controller.client.response.ChefiaResponse;
import br.org.galnonix.ici.educacao.controller.client.response.GerarCertificadoResponse;
import br.org.galnonix.ici.educacao.controller.client.response.ListaAlunosResponse;
import br.org.galnonix.ici.educacao.controller.client.response.MainResponse;
import br.org.galnonix.ici.educacao.controller.client.response.ParticipanteIniciarInscricaoResponse;
import br.org.galnonix.ici.educacao.controller.client.response.cursos.CursoResponse;
import br.org.galnonix.ici.educacao.controller.client.response.cursos.CursosDocenteResponse;
import br.org.galnonix.ici.educacao.controller.client.response.cursos.CursosResponse;
import br.org.galnonix.ici.educacao.controller.client.response.cursos.GradesResponse;
import br.org.galnonix.ici.educacao.controller.client.response.historico.HistoricoResponse;
import br.org.galnonix.ici.educacao.controller.client.retorno.RespostaBase;
import br.org.galnonix.ici.educacao.controller.client.retorno.Retorno;
import br.org.galnonix.ici.icilibrary.controller.task.base.AbstractTask;
import br.org.galnonix.ici.icilibrary.controller.task.base.TaskHandler;
import br.org.galnonix.ici.icilibrary.controller.util.Util;

import com.github.welsalix.agendacalendarview.CalendarManager;
import com.github.welsalix.agendacalendarview.models.BaseEventCalendar;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Holds the parameters for one call until execute() runs it, so each task needs a new instance
 * built with the constructor that fills the slots its case in execute() reads.
 */
public class ModuloTask extends AbstractTask {

    /**
     * Task codes are passed to AbstractTask and matched in execute(). All 22 values are distinct
     * and each has a case there. Any other code makes execute() do nothing and leaves result
     * untouched.
     */
    public static final int PARTICIPANTE_INICIAR_INSCRICAO = 200;
    public static final int PARTICIPANTE_MARCAR_PRESENCA_GEO = 190;
    public static final int PARTICIPANTE_CONFIRMAR_INSCRICAO = 210;
    public static final int PESQUISAR_CHEFIA = 220;
    public static final int GERAR_CERTIFICADO = 230;
    public static final int CANCELAR_INSCRICAO = 240;
    public static final int CANCELAR_LISTA_ESPERA = 250;
    public static final int CARREGAR_COMBOS = 260;
    public static final int LISTAR_CURSOS_DOCENTE = 270;
    public static final int LISTAR_ALUNOS_DOCENTE = 290;
    public static final int ALTERAR_PRESENCA = 300;
    public static final int LISTAR_CURSOS = 100;
    public static final int LOAD_CURSOS = 120;
    public static final int LISTAR_AGENDA = 110;
    public static final int LISTAR_CURSOS_DETALHES = 150;
    public static final int PARTICIPANTE_MARCAR_PRESENCA = 170;
    public static final int LISTAR_TELA_INICIO = 130;
    public static final int LISTAR_HISTORICO = 140;
    public static final int DOCENTE_MARCAR_PRESENCA = 180;
    public static final int LISTAR_AGENDA_DETALHES = 160;
    public static final int LISTAR_CURSOS_DETALHES_DOCENTE = 280;
    public static final int LISTAR_CURSOS_GRADE = 310;

    /**
     * Generic argument slots whose meaning depends on the task code, e.g. strValue is a guid for
     * presence, a search text for course listing, an entity code for chefia search and a reason for
     * cancellation.
     */
    private String strValue;
    /**
     * strValue1 and strValue2 carry latitude and longitude for the two participant presence tasks
     * and are read nowhere else.
     */
    private String strValue1;
    private String strValue2;
    /**
     * intValue is the page size for LISTAR_CURSOS and otherwise the single numeric id the task
     * needs. intValue1 is the page number for LISTAR_CURSOS and the matricula for
     * PARTICIPANTE_INICIAR_INSCRICAO.
     */
    private int intValue, intValue1;
    /**
     * Holds a typed request object or an event list. execute() casts it by task code, which is why
     * the constructors that set param also fix the matching code.
     */
    private Object param = null;
    /**
     * Only LISTAR_AGENDA_DETALHES reads this, and it is sent only for users whose tipoUsuario is
     * 1.
     */
    private boolean ead;

    /**
     * Same as the two-argument form, but with a caller-supplied progress message instead of the
     * default one.
     */
    public ModuloTask(String message, TaskHandler taskHandler, int task) {
        super(taskHandler, task, message);
    }

    //para os métodos quue precisam apenas do task code
    public ModuloTask(TaskHandler taskHandler, int task) {
        super(taskHandler, task, "Buscando informações...");
    }

    /**
     * Shape used by LISTAR_CURSOS: intValue is the page size, intValue1 the page and strValue the
     * search text. For example, (h, LISTAR_CURSOS, 10, 2, "java") requests page 2 with 10 rows
     * matching "java".
     */
    public ModuloTask(TaskHandler taskHandler, int task, int intValue, int intValue1, String strValue) {
        super(taskHandler, task, "Buscando informações...");
        this.strValue = strValue;
        this.intValue = intValue;
        this.intValue1 = intValue1;
    }

    /**
     * Fixes the code to LOAD_CURSOS, so execute() can cast param back to the event list.
     */
    public ModuloTask(TaskHandler taskHandler, List<BaseEventCalendar> eventos) {
        super(taskHandler, ModuloTask.LOAD_CURSOS, "Buscando informações...");
        this.param = eventos;
    }

    /**
     * Single-id form used for course details, waiting-list cancellation, teacher course details
     * and grade listing. Used for LISTAR_AGENDA_DETALHES, it leaves ead at false.
     */
    public ModuloTask(TaskHandler taskHandler, int task, int intValue) {
        super(taskHandler, task, "Buscando informações...");
        this.intValue = intValue;
    }

    /**
     * Form for PARTICIPANTE_INICIAR_INSCRICAO, where intValue is the turma id and intValue1 the
     * matricula.
     */
    public ModuloTask(TaskHandler taskHandler, int task, int intValue, int intValue1) {
        super(taskHandler, task, "Buscando informações...");
        this.intValue = intValue;
        this.intValue1 = intValue1;
    }

    //para os métodos quue precisam de informações para marcar presença
    public ModuloTask(TaskHandler taskHandler, int task, String guid, String latitude, String longitude) {
        super(taskHandler, task, "Registrando presença...");
        this.strValue = guid;
        this.strValue1 = latitude;
        this.strValue2 = longitude;
    }

    /**
     * Teacher presence form: only the guid is needed, because marcarPresencaDocente sends no
     * coordinates.
     */
    public ModuloTask(TaskHandler taskHandler, int task, String guid) {
        super(taskHandler, task, "Registrando presença...");
        this.strValue = guid;
    }

    /**
     * Geolocated presence form. The int first argument separates it from the guid form above.
     * strValue stays null, and execute() reads intValue as the grade id.
     */
    public ModuloTask(TaskHandler taskHandler, int task, int gradeId, String latitude, String longitude) {
        super(taskHandler, task, "Registrando presença...");
        this.intValue = gradeId;
        this.strValue1 = latitude;
        this.strValue2 = longitude;
    }

    /**
     * Used for PESQUISAR_CHEFIA, CANCELAR_INSCRICAO and LISTAR_ALUNOS_DOCENTE, which read intValue
     * and strValue in that order.
     */
    public ModuloTask(TaskHandler taskHandler, int task, String strValue, int intValue) {
        super(taskHandler, task, "Buscando informações...");
        this.intValue = intValue;
        this.strValue = strValue;
    }

    /**
     * Binds the request to PARTICIPANTE_CONFIRMAR_INSCRICAO so the cast in execute() matches.
     */
    public ModuloTask(TaskHandler taskHandler, ParticipanteConfirmarInscricaoRequest request) {
        super(taskHandler, ModuloTask.PARTICIPANTE_CONFIRMAR_INSCRICAO, "Buscando informações...");
        this.param = request;
    }

    /**
     * Binds the request to GERAR_CERTIFICADO so the cast in execute() matches.
     */
    public ModuloTask(TaskHandler taskHandler, GerarCertificadoRequest request) {
        super(taskHandler, ModuloTask.GERAR_CERTIFICADO, "Buscando informações...");
        this.param = request;
    }

    /**
     * Binds the attendance changes to ALTERAR_PRESENCA and shows a saving message rather than a
     * loading one.
     */
    public ModuloTask(TaskHandler taskHandler, FrequenciaAlunosRequest presencas) {
        super(taskHandler, ModuloTask.ALTERAR_PRESENCA, "Salvando informações...");
        this.param = presencas;
    }

    /**
     * Form for LISTAR_AGENDA_DETALHES, carrying the grade id and the ead flag together.
     */
    public ModuloTask(TaskHandler taskHandler, int task, int gradeId, boolean ead) {
        super(taskHandler, task, "Buscando informações...");
        this.intValue = gradeId;
        this.ead = ead;
    }

    /**
     * Posts the teacher's attendance changes as the body. The Retorno goes into result and is
     * returned. On any failure null is returned, and result holds a message only for
     * BaseClientEducacaoException.
     */
    private Retorno alterarPresenca(FrequenciaAlunosRequest presencas) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/docente/alterar-presenca";
            Retorno response = client.doPost(url, presencas, Retorno.class);
            this.result = response;
            return response;
        } catch (BaseClientEducacaoException bex) {
            this.result = bex.descricao;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Wraps the inscription id and the reason into a CancelarInscricaoRequest and posts it. result
     * and the return value follow the same pattern as the other Retorno calls.
     */
    private Retorno cancelarInscricao(int inscricaoId, String motivo) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/participante/cancelar-inscricao";
            Retorno response = client.doPost(url, new CancelarInscricaoRequest(inscricaoId, motivo), Retorno.class);
            this.result = response;
            return response;
        } catch (BaseClientEducacaoException bex) {
            this.result = bex.descricao;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * The id goes into the path rather than the body, and the body is null. For example, matricula
     * 57 posts to .../remover-participante-lista-espera/57.
     */
    private Retorno cancelarListaEspera(int matricula) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/participante/remover-participante-lista-espera/{codigoInscricao}".replace("{codigoInscricao}", String.valueOf(matricula));
            Retorno response = client.doPost(url, null, Retorno.class);
            this.result = response;
            return response;
        } catch (BaseClientEducacaoException bex) {
            this.result = bex.descricao;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches the combo lists with no query object, since the call needs no user data.
     */
    private CarregarComboResponse carregarCombos() {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/util/lista-combos";
            CarregarComboResponse response = client.doGet(url, null, CarregarComboResponse.class);
            this.result = response;
            return response;
        } catch (BaseClientEducacaoException bex) {
            this.result = bex.descricao;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Posts the request built by the caller unchanged. None of the user fields from EducacaoApp
     * are added here.
     */
    private Retorno confirmarInscricao(ParticipanteConfirmarInscricaoRequest request) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/participante/confirmar-inscricao";
            Retorno response = client.doPost(url, request, Retorno.class);
            this.result = response;
            return response;
        } catch (BaseClientEducacaoException bex) {
            this.result = bex.descricao;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * result holds the response when it succeeds and its description otherwise, so a String result
     * is always a message.
     */
    private String gerarCertificado(GerarCertificadoRequest request) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/usuario/gerar-certificado";
            // Sends the request object through doGet rather than doPost, unlike the other calls
            // that take a caller-built request.
            GerarCertificadoResponse response = client.doGet(url, request, GerarCertificadoResponse.class);
            this.result = response.sucesso ? response : response.descricao;
            // Returns entidade whether or not sucesso is true. Only result tells a caller which
            // case happened.
            return response.entidade;
        } catch (BaseClientEducacaoException bex) {
            this.result = bex.descricao;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Path holds the logged-in teacher id and the grade, and periodo travels in the query object.
     * For example, usuario.id 12 and gradeId 7 give /api/v2/docente/12/frequencia/7.
     */
    private ListaAlunosResponse listaAlunosDocente(int gradeId, String periodo) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/docente/{docenteId}/frequencia/{gradeId}"
                    .replace("{docenteId}", String.valueOf(EducacaoApp.usuario.id))
                    .replace("{gradeId}", String.valueOf(gradeId));
            PeriodoRequest request = new PeriodoRequest();
            request.periodo = periodo;
            ListaAlunosResponse response = client.doGet(url, request, ListaAlunosResponse.class);
            this.result = response;
            return response;
        } catch (BaseClientEducacaoException bex) {
            this.result = bex.descricao;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Both ids go in the path: the logged-in teacher's id and the acao id passed in.
     */
    private CursoResponse listarCursosDetalhesDocente(int acaoId) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/docente/{docenteId}/cursos/{acaoId}"
                    .replace("{docenteId}", String.valueOf(EducacaoApp.usuario.id))
                    .replace("{acaoId}", String.valueOf(acaoId));
            CursoResponse response = client.doGet(url, null, CursoResponse.class);
            this.result = response;
            return response;
        } catch (BaseClientEducacaoException bex) {
            this.result = bex.descricao;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * The teacher id goes in the request object here, not in the path as in the two teacher calls
     * above.
     */
    private CursosDocenteResponse listarCursosDocente() {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/docente/cursos";
            CursosDocenteRequest request = new CursosDocenteRequest();
            request.docenteId = EducacaoApp.usuario.id;
            CursosDocenteResponse response = client.doGet(url, request, CursosDocenteResponse.class);
            this.result = response;
            return response;
        } catch (BaseClientEducacaoException bex) {
            this.result = bex.descricao;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * result receives only entidade while the full response is returned.
     */
    private ChefiaResponse pesquisarChefia(int matricula, String entidade) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/participante/buscar-chefia";
            ChefiaResponse response = client.doGet(url, new ChefiaRequest(matricula, entidade), ChefiaResponse.class);
            // The response's entidade becomes result, so a response with no entidade leaves result
            // null.
            this.result = response.entidade;
            return response;
        } catch (BaseClientEducacaoException bex) {
            this.result = bex.descricao;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Loads one course's details. origem is fixed at 1, the same value carregarCursosGrade sends.
     */
    public CursoResponse carregarCursosDetalhe(int acaoId) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/cursos/{acaoId}/detalhes".replace("{acaoId}", String.valueOf(acaoId));
            CursoDetalhesRequest request = new CursoDetalhesRequest();
            request.origem = 1;
            CursoResponse response = client.doGet(url, request, CursoResponse.class);
            this.result = response;
            return response;
        } catch (BaseClientEducacaoException bex) {
            this.result = bex.descricao;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Loads the grades of a turma, whose id goes in the path. origem is fixed at 1, as in
     * carregarCursosDetalhe.
     */
    public GradesResponse carregarCursosGrade(int turmaId) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/cursos/grades/{turmaId}".replace("{turmaId}", String.valueOf(turmaId));
            CursoDetalhesRequest request = new CursoDetalhesRequest();
            request.origem = 1;
            GradesResponse response = client.doGet(url, request, GradesResponse.class);
            // Copies the requested turma id onto the response, overwriting any value it was
            // deserialized with, so the grade list carries the turma it belongs to.
            response.turmaId = turmaId;
            this.result = response;
            return response;
        } catch (BaseClientEducacaoException bex) {
            this.result = bex.descricao;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike carregarTelaInicial, this always sends tipoDocente along with tipoUsuario.
     */
    public AgendaDetalhesResponse carregarDetalhesAgenda(int gradeId, boolean ead) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/usuario/{id}/agenda-detalhes".replace("{id}", String.valueOf(EducacaoApp.usuario.id));
            AgendaDetalhesRequest request = new AgendaDetalhesRequest();
            request.gradeId = gradeId;
            request.tipoUsuario = EducacaoApp.usuario.tipoUsuario;
            request.tipoDocente = EducacaoApp.usuario.tipoDocente;
            // For any other tipoUsuario, request.ead keeps the default of AgendaDetalhesRequest,
            // whatever the ead argument was.
            if(EducacaoApp.usuario.tipoUsuario == 1)
                request.ead = ead;
            AgendaDetalhesResponse response = client.doGet(url, request, AgendaDetalhesResponse.class);
            this.result = response;
            return response;
        } catch (BaseClientEducacaoException bex) {
            this.result = bex.descricao;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the user type and teacher type in a MainRequest, with the user id in the path.
     */
    public HistoricoResponse carregarHistorico() {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/usuario/{id}/historico".replace("{id}", String.valueOf(EducacaoApp.usuario.id));
            MainRequest request = new MainRequest();
            request.tipoUsuario = EducacaoApp.usuario.tipoUsuario;
            request.tipoDocente = EducacaoApp.usuario.tipoDocente;
            HistoricoResponse response = client.doGet(url, request, HistoricoResponse.class);
            this.result = response;
            return response;
        } catch (BaseClientEducacaoException bex) {
            this.result = bex.descricao;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Loads the start screen and, when a profile photo URL is present, downloads and decodes the
     * photo in the same call. result is set only when the response is successful with an entidade.
     * A response that is unsuccessful, or has no entidade, returns null and leaves result as it
     * was.
     */
    public MainResponse carregarTelaInicial() {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/usuario/{id}/inicio".replace("{id}", String.valueOf(EducacaoApp.usuario.id));
            MainRequest mainRequest = new MainRequest();
            mainRequest.tipoUsuario = EducacaoApp.usuario.tipoUsuario;
            // tipoDocente is sent only for tipoUsuario 2. For other users it keeps the MainRequest
            // default.
            if (mainRequest.tipoUsuario == 2) {
                mainRequest.tipoDocente = EducacaoApp.usuario.tipoDocente;
            }
            // Logs the request as JSON before sending it.
            Log.i("carregarTelaInicial", new Gson().toJson(mainRequest));
            MainResponse response = client.doGet(url, mainRequest, MainResponse.class);
            if(response != null && response.sucesso && response.entidade != null) {
                // A null or empty URL skips the download, leaving fotoPerfilImg as deserialized.
                if(response.entidade.fotoPerfilUrl != null && !response.entidade.fotoPerfilUrl.equals("")) {
                    // try-with-resources closes the stream after decoding. decodeStream returns
                    // null for data it cannot decode, and that is stored as is.
                    try (InputStream in = new URL(response.entidade.fotoPerfilUrl).openStream()) {
                        response.entidade.fotoPerfilImg = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        // A failed download clears both the image and the URL, so the entidade
                        // never holds a URL whose image could not be fetched.
                        response.entidade.fotoPerfilImg = null;
                        response.entidade.fotoPerfilUrl = null;
                    }
                }
                this.result = response;
                return response;
            }
        } catch (BaseClientEducacaoException bex) {
            this.result = bex.descricao;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public void execute() {
        // Return values of the called methods are discarded here, and callers see only result. No
        // case is inside a try, so a param of the wrong type for its code throws
        // ClassCastException from execute().
        switch (task) {
            case ModuloTask.LISTAR_CURSOS:
                this.listarCursos(this.intValue, this.intValue1, this.strValue);
                break;
            case ModuloTask.LISTAR_AGENDA:
                this.listarAgenda();
                break;
            case ModuloTask.LOAD_CURSOS:
                // Unchecked cast: only the LOAD_CURSOS constructor puts a list in param.
                this.loadCursos((List<BaseEventCalendar>) this.param);
                break;
            case ModuloTask.LISTAR_TELA_INICIO:
                this.carregarTelaInicial();
                break;
            case ModuloTask.LISTAR_HISTORICO:
                this.carregarHistorico();
                break;
            case ModuloTask.LISTAR_AGENDA_DETALHES:
                this.carregarDetalhesAgenda(this.intValue, this.ead);
                break;
            case ModuloTask.LISTAR_CURSOS_DETALHES:
                this.carregarCursosDetalhe(this.intValue);
                break;
            case ModuloTask.CARREGAR_COMBOS:
                this.carregarCombos();
                break;
            case ModuloTask.PARTICIPANTE_MARCAR_PRESENCA:
                this.marcarPresencaParticipante(this.strValue, this.strValue1, this.strValue2);
                break;
            case ModuloTask.DOCENTE_MARCAR_PRESENCA:
                this.marcarPresencaDocente(this.strValue);
                break;
            case ModuloTask.PARTICIPANTE_INICIAR_INSCRICAO:
                // intValue is the turma id and intValue1 the matricula, matching
                // iniciarInscricao's parameter order.
                this.iniciarInscricao(this.intValue, this.intValue1);
                break;
            case ModuloTask.PARTICIPANTE_CONFIRMAR_INSCRICAO:
                this.confirmarInscricao((ParticipanteConfirmarInscricaoRequest) this.param);
                break;
            case ModuloTask.GERAR_CERTIFICADO:
                this.gerarCertificado((GerarCertificadoRequest) this.param);
                break;
            case ModuloTask.PARTICIPANTE_MARCAR_PRESENCA_GEO:
                this.marcarPresencaParticipanteGeo(this.intValue, this.strValue1, this.strValue2);
                break;
            case ModuloTask.PESQUISAR_CHEFIA:
                this.pesquisarChefia(this.intValue, this.strValue);
                break;
            case ModuloTask.CANCELAR_INSCRICAO:
                this.cancelarInscricao(this.intValue, this.strValue);
                break;
            case ModuloTask.CANCELAR_LISTA_ESPERA:
                this.cancelarListaEspera(this.intValue);
                break;
            case ModuloTask.LISTAR_CURSOS_DOCENTE:
                this.listarCursosDocente();
                break;
            case ModuloTask.LISTAR_CURSOS_DETALHES_DOCENTE:
                this.listarCursosDetalhesDocente(this.intValue);
                break;
            case ModuloTask.LISTAR_ALUNOS_DOCENTE:
                // Arguments come from the (strValue, intValue) constructor: the grade id and the
                // period text.
                this.listaAlunosDocente(this.intValue, this.strValue);
                break;
            case ModuloTask.ALTERAR_PRESENCA:
                this.alterarPresenca((FrequenciaAlunosRequest) this.param);
                break;
            case ModuloTask.LISTAR_CURSOS_GRADE:
                this.carregarCursosGrade(this.intValue);
                break;
        }
    }

    /**
     * The caller supplies turma and matricula, and the participant id and type come from the
     * logged-in user.
     */
    public ParticipanteIniciarInscricaoResponse iniciarInscricao(int turmaId, int matricula) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/participante/iniciar-inscricao";
            ParticipanteIniciarInscricaoRequest request = new ParticipanteIniciarInscricaoRequest();
            request.turmaId = turmaId;
            request.matricula = matricula;
            request.participanteId = EducacaoApp.usuario.id;
            request.tipoParticipante = EducacaoApp.usuario.tipoParticipante;
            ParticipanteIniciarInscricaoResponse response = client.doPost(url, request, ParticipanteIniciarInscricaoResponse.class);
            // Copies turma and matricula back onto entidade so the next inscription step has them
            // without keeping the arguments. With no entidade, the response is stored unchanged.
            if (response.entidade != null) {
                response.entidade.turmaId = turmaId;
                response.entidade.matricula = matricula;
            }
            this.result = response;
            return response;
        } catch (BaseClientEducacaoException bex) {
            this.result = bex.descricao;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Loads the user's agenda, sending user and teacher type with the user id in the path.
     */
    public AgendaEntidadeResponse listarAgenda() {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/usuario/{id}/agenda".replace("{id}", String.valueOf(EducacaoApp.usuario.id));
            AgendaRequest request = new AgendaRequest();
            request.tipoUsuario = EducacaoApp.usuario.tipoUsuario;
            request.tipoDocente = EducacaoApp.usuario.tipoDocente;
            AgendaEntidadeResponse response = client.doGet(url, request, AgendaEntidadeResponse.class);
            this.result = response;
            return response;
        } catch (BaseClientEducacaoException bex) {
            this.result = bex.descricao;
        } catch (Exception ex) {
            // Unlike most methods here, any other exception also stores a fixed message, so every
            // failure leaves a String in result.
            this.result = "Não foi possível listar a agenda de cursos.";
        }
        return null;
    }

    /**
     * quantidadeRegistros and pagina go to Quantidade and Pagina. Any exception sets result to a
     * message string.
     */
    public CursosResponse listarCursos(int quantidadeRegistros, int pagina, String pesquisa) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/cursos/disponiveis-busca-avancada";
            CursosRequest request = new CursosRequest();
            // The chained assignment sets both UsuarioLogadoId and ParticipanteId to the logged-in
            // user's id.
            request.UsuarioLogadoId = request.ParticipanteId = EducacaoApp.usuario.id;
            // A search text that Util.temValor rejects is sent as null rather than as the string
            // itself.
            request.Descricao = Util.temValor(pesquisa) ? pesquisa : null;
            request.Pagina = pagina;
            request.Quantidade = quantidadeRegistros;
            CursosResponse response = client.doGet(url, request, CursosResponse.class);
            this.result = response;
            return response;
        } catch (BaseClientEducacaoException bex) {
            this.result = bex.descricao;
        } catch (Exception ex) {
            this.result = "Não foi possível listar os cursos.";
        }
        return null;
    }

    /**
     * Needs no network. result becomes true whenever loadEvents does not throw, including when
     * getInstance returns null and nothing is loaded. An exception is swallowed and leaves result
     * untouched.
     */
    public void loadCursos(List<BaseEventCalendar> eventos) {
        try {
            CalendarManager calendarManager = CalendarManager.getInstance();
            if (calendarManager != null)
                calendarManager.loadEvents(eventos);
            this.result = true;
        } catch (Exception ignored) {
        }
    }

    /**
     * Posts the teacher's presence for the given guid and returns the server's descricao. result
     * keeps the whole RespostaBase.
     */
    public String marcarPresencaDocente(String guid) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/docente/presenca";
            PresencaRequest request = new PresencaRequest();
            request.docenteId = EducacaoApp.usuario.id;
            request.guid = guid;
            RespostaBase response = client.doPost(url, request, RespostaBase.class);
            this.result = response;
            return response.descricao;
        } catch (BaseClientEducacaoException bex) {
            this.result = bex.descricao;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Same endpoint as the geolocated form, but the session is identified by guid, and the
     * coordinates go along as strings.
     */
    public String marcarPresencaParticipante(String guid, String latitude, String longitude) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/participante/presenca";
            PresencaRequest request = new PresencaRequest();
            request.participanteId = EducacaoApp.usuario.id;
            request.guid = guid;
            request.latitude = latitude;
            request.longitude = longitude;
            RespostaBase response = client.doPost(url, request, RespostaBase.class);
            this.result = response;
            return response.descricao;
        } catch (BaseClientEducacaoException bex) {
            this.result = bex.descricao;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Identifies the session by gradeId instead of a guid, on the same endpoint as
     * marcarPresencaParticipante.
     */
    public String marcarPresencaParticipanteGeo(int gradeId, String latitude, String longitude) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/participante/presenca";
            PresencaRequest request = new PresencaRequest();
            request.participanteId = EducacaoApp.usuario.id;
            request.gradeId = gradeId;
            request.latitude = latitude;
            request.longitude = longitude;
            // Logs the request as JSON before sending it, coordinates included.
            Log.i("PRESENCA GEO", new Gson().toJson(request));
            RespostaBase response = client.doPost(url, request, RespostaBase.class);
            this.result = response;
            return response.descricao;
        } catch (BaseClientEducacaoException bex) {
            this.result = bex.descricao;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

}

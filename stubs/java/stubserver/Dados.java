package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the databases behind the app's API and the address service: everything they keep
 * (users, courses, classes, schedules, enrolments, attendance, notices, cultural actions, address
 * tables) held in memory, loaded from stubs/stubserver-data.json. Dates in the file are day offsets
 * from today ("dia": -7 is a week ago), so the data stays current whenever the server starts.
 */
public class Dados {
    static final DateTimeFormatter BR = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    public String tokenAdmin, licencaEndereco, termoUso;
    /** Licence codes the address service accepts (the app's screens send different ones); secrets are signed with licencaEndereco. */
    public List<String> codigosLicenca;
    public int raioPresencaMetros;
    public List<Orgao> orgaos;
    public List<Usuario> usuarios;
    public List<Curso> cursos;
    public List<Inscricao> inscricoes = new ArrayList<>();
    public List<Comunicado> comunicados;
    public List<AcaoCultural> acoesCulturais;
    public List<JsonObject> temasInteresse, entidades, instituicoes, chefias;
    public JsonObject combos;
    /** Address service tables, already in the shape that service answers. */
    public List<JsonObject> estados, cidades, bairros, logradouros, tiposLogradouro;

    public static class Orgao { public int id; public String sigla, descricao; }

    public static class Usuario {
        public int id, loginId, tipoUsuario, tipoLogin, tipoDocente, tipoParticipante, orgaoId;
        public String login, senha, nome, tokenFirebase, foto;
        public boolean termoAceite;
        public List<JsonObject> matriculas;
        public JsonObject perfilParticipante, perfilDocente, endereco;
        public List<Integer> deficiencias = new ArrayList<>(), temas = new ArrayList<>();
    }

    public static class Curso {
        public int acaoId, orgaoId, inscricaoInicioDia, inscricaoFimDia, tipoInscricao, cargaHoraria;
        /** 0 no superior needed, 1 typed by the participant, 2 looked up (pre-registered). */
        public int chefia;
        public boolean encaminhamento;
        public String cursoDescricao, modalidade, objetivo, publicoAlvo, ementa, termoDeAceite;
        public List<Integer> dadosObrigatorios = new ArrayList<>(), temas = new ArrayList<>();
        public List<JsonObject> modulos;
        public List<Turma> turmas;
    }

    public static class Turma {
        public int turmaId, vagas, docenteId;
        public boolean permiteListaEspera, ead;
        public String locais, espaco, endereco, turnos, observacao;
        public Double latitude, longitude;
        public List<Grade> grades;
    }

    public static class Grade {
        public int gradeId, dia;
        public String periodo, horarioInicio, horarioFim, local, qrcode;
    }

    /** situacao 1 = inscrito, 2 = lista de espera. presencas: gradeId -> presente. */
    public static class Inscricao {
        public int id, participanteId, turmaId, situacao, dia, chefiaId, instituicaoId;
        public String nomeChefia, emailChefia;
        public Map<Integer, Boolean> presencas = new LinkedHashMap<>();
        public Map<Integer, String> observacoes = new LinkedHashMap<>();
    }

    public static class Comunicado {
        public int id, dia, tipoUsuario;
        public String titulo, descricao;
        public boolean visualizado;
    }

    public static class AcaoCultural {
        public int id, orgaoId, diaInicio, diaFim;
        public String titulo, descricao, endereco, imagem;
        public List<Sorteio> sorteios;
    }

    /** inscritos: participanteId -> day offset of sign-up; premiado set once the draw is made. */
    public static class Sorteio {
        public int id, dia;
        public String descricao;
        public Integer premiado;
        public Map<Integer, Integer> inscritos = new LinkedHashMap<>();
    }

    /** Reads the file named by -Dstubserver.data, else stubs/stubserver-data.json under the working folder. */
    public static Dados carregar() throws Exception {
        Path p = Path.of(System.getProperty("stubserver.data", "stubs/stubserver-data.json"));
        try (Reader r = new InputStreamReader(Files.newInputStream(p), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, Dados.class);
        }
    }

    /** Day 0 of the offsets: the day the data was loaded. */
    final transient LocalDate base = LocalDate.now();

    LocalDate dia(int d) { return base.plusDays(d); }

    String data(int d) { return dia(d).format(BR); }

    int hoje() { return (int) ChronoUnit.DAYS.between(base, LocalDate.now()); }

    Usuario usuario(int id) {
        for (Usuario u : usuarios) if (u.id == id) return u;
        return null;
    }

    Turma turma(int turmaId) {
        for (Curso c : cursos) for (Turma t : c.turmas) if (t.turmaId == turmaId) return t;
        return null;
    }

    Curso curso(int acaoId) {
        for (Curso c : cursos) if (c.acaoId == acaoId) return c;
        return null;
    }

    Curso cursoDaTurma(int turmaId) {
        for (Curso c : cursos) for (Turma t : c.turmas) if (t.turmaId == turmaId) return c;
        return null;
    }

    Turma turmaDaGrade(int gradeId) {
        for (Curso c : cursos) for (Turma t : c.turmas) for (Grade g : t.grades) if (g.gradeId == gradeId) return t;
        return null;
    }

    Inscricao inscricao(int id) {
        for (Inscricao i : inscricoes) if (i.id == id) return i;
        return null;
    }

    Inscricao inscricao(int participanteId, int turmaId) {
        for (Inscricao i : inscricoes) if (i.participanteId == participanteId && i.turmaId == turmaId) return i;
        return null;
    }

    Orgao orgao(int id) {
        for (Orgao o : orgaos) if (o.id == id) return o;
        return null;
    }

    int ocupadas(Turma t) {
        int n = 0;
        for (Inscricao i : inscricoes) if (i.turmaId == t.turmaId && i.situacao == 1) n++;
        return n;
    }
}

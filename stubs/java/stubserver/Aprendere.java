package stubserver;

import static stubserver.StubServer.digitos;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

import stubserver.Dados.AcaoCultural;
import stubserver.Dados.Curso;
import stubserver.Dados.Grade;
import stubserver.Dados.Inscricao;
import stubserver.Dados.Sorteio;
import stubserver.Dados.Turma;
import stubserver.Dados.Usuario;
import stubserver.StubServer.Erro;
import stubserver.StubServer.Req;

/**
 * Stand-in for the app's own API (BuildConfig.BASE_URL + /api/v2/...): sign-in of the app and of
 * users, profiles, courses, enrolment with waiting list, agenda, attendance, history,
 * certificates, notices, cultural actions with prize draws and interest themes, written from what
 * ApiAprendereClient's callers send and read.
 */
class Aprendere {
    private static final String[] GRUPOS = {"", "Dados pessoais", "Dados de habilitação", "Dados acadêmicos", "Dados trabalhistas", "Endereço"};
    private final Dados d;

    /** One class of the user's agenda; i is null for the teacher of the class. */
    private record Aula(Curso c, Turma t, Grade g, Inscricao i) { }

    Aprendere(StubServer s) {
        d = s.dados;
        String v = "/api/v2";
        s.rota("POST", v + "/autenticacao", this::autenticar);
        // BaseClientApp's single-login check (raw token in Authorization): autorizar has already refused any secret not handed out above.
        for (String m : new String[] {"GET", "POST"}) s.rota(m, "/api/v4/usuario/validarLoginUnico", r -> ok("Login válido.", true));
        s.rota("POST", v + "/usuario/login", this::login);
        s.rota("GET", v + "/usuario/verificar-cadastro", this::verificarCadastro);
        s.rota("POST", v + "/usuario/aceitar-termo", r -> { usuarioPorLogin(r.i("loginId")).termoAceite = true; return ok("Termo de uso aceito.", "OK"); });
        s.rota("POST", v + "/usuario/atualizar-token", r -> { usuarioPorLogin(r.i("loginId")).tokenFirebase = r.s("token"); return ok("Token atualizado.", null); });
        s.rota("GET", v + "/usuario/comunicados", this::comunicados);
        s.rota("GET", v + "/usuario/comunicados/{comunicadoId}", this::comunicado);
        s.rota("GET", v + "/usuario/gerar-certificado", this::certificado);
        s.rota("GET", v + "/usuario/{id}/inicio", this::inicio);
        s.rota("GET", v + "/usuario/{id}/agenda", r -> obj("sucesso", true, "entidade", aulas(usuario(r.id("id"))).stream().map(this::aula).toList()));
        s.rota("GET", v + "/usuario/{id}/agenda-detalhes", this::agendaDetalhes);
        s.rota("GET", v + "/usuario/{id}/historico", this::historico);
        s.rota("GET", v + "/usuario/{id}", r -> ok(null, usuarioJson(usuario(r.id("id")), r)));
        s.rota("POST", v + "/participante/salvar-dados-pessoais", this::salvarPessoais);
        s.rota("POST", v + "/participante/salvar-dados-endereco", this::salvarEndereco);
        s.rota("POST", v + "/participante/salvar-dados-academicos", r -> salvar(r, "escolaridade", "instituicao:instituicaoEnsino", "cidade", "curso", "nomeProfessorResponsavel:nomeProfResponsavel", "periodo", "ano", "uf"));
        s.rota("POST", v + "/participante/salvar-dados-habilitacao", r -> salvar(r, "periodicidade:habilitacaoPeriodicidade", "categoria:habilitacaoCategoria", "tempo:habilitacaoTempo", "duracao:habilitacaoDuracao", "numero:habilitacaoNumero", "dataPrimeiraHabilitacao:habilitacaoData"));
        s.rota("POST", v + "/participante/salvar-dados-trabalhistas", r -> salvar(r, "rg", "nacionalidade", "pisNis", "rendaPropria", "rendaFamiliar", "ctps", "trabalhaAtualmente:trabalha"));
        s.rota("POST", v + "/participante/salvar-foto-perfil", this::salvarFoto);
        s.rota("GET", v + "/participante/buscar-foto-perfil", r -> ok(null, obj("fotoPerfilUrl", fotoUrl(porCpf(r.s("cpf")), r))));
        s.rota("GET", "/foto/{id}", r -> { Usuario u = usuario(r.id("id")); if (u.foto == null) throw new Erro(404, "Foto não cadastrada."); return Base64.getDecoder().decode(u.foto); });
        s.rota("GET", v + "/participante/acoes-culturais", this::acoesCulturais);
        s.rota("GET", v + "/participante/detalhes-acao-cultural", r -> {
            AcaoCultural a = acao(r.i("acaoCulturalId"));
            Map<String, Object> json = acaoJson(a, r.i("participanteId"));
            if (r.b("retornarImagem") && a.imagem != null) json.put("imagem", a.imagem);
            return ok(null, json);
        });
        s.rota("POST", v + "/participante/inscricao-acao-cultural", this::inscricaoSorteios);
        s.rota("GET", v + "/participante/temas-interesse-listar", this::temas);
        s.rota("POST", v + "/participante/temas-interesse-gravar", this::gravarTemas);
        s.rota("POST", v + "/participante/presenca", this::presencaParticipante);
        s.rota("POST", v + "/participante/iniciar-inscricao", this::iniciarInscricao);
        s.rota("POST", v + "/participante/confirmar-inscricao", this::confirmarInscricao);
        s.rota("POST", v + "/participante/cancelar-inscricao", this::cancelarInscricao);
        s.rota("POST", v + "/participante/remover-participante-lista-espera/{codigoInscricao}", this::sairListaEspera);
        s.rota("GET", v + "/participante/buscar-chefia", this::chefia);
        s.rota("POST", v + "/docente/salvar-perfil-pessoa-fisica", r -> salvarDocente(r, "cpf", "nome", "telefone", "email", "dataNascimento", "alvara", "inss"));
        s.rota("POST", v + "/docente/salvar-perfil-pessoa-juridica", r -> salvarDocente(r, "cnpj", "nomeFantasia:nome", "contato", "email", "telefone", "razaoSocial"));
        s.rota("POST", v + "/docente/presenca", this::presencaDocente);
        s.rota("GET", v + "/docente/cursos", r -> ok(null, d.cursos.stream().filter(c -> docenteDe(c, r.i("docenteId"))).map(c -> cursoJson(c, null, r.i("docenteId"))).toList()));
        s.rota("GET", v + "/docente/{docenteId}/cursos/{acaoId}", this::cursoDocente);
        s.rota("GET", v + "/docente/{docenteId}/frequencia/{gradeId}", this::frequenciaTurma);
        s.rota("POST", v + "/docente/alterar-presenca", this::alterarPresenca);
        s.rota("GET", v + "/cursos/disponiveis-busca-avancada", this::cursos);
        s.rota("GET", v + "/cursos/{acaoId}/detalhes", r -> ok(null, cursoJson(curso(r.id("acaoId")), null, null)));
        s.rota("GET", v + "/cursos/grades/{turmaId}", this::grades);
        s.rota("GET", v + "/util/lista-combos", r -> ok(null, d.combos));
    }

    // ---- app and user sign-in

    private Object autenticar(Req r) {
        if (!d.tokenAdmin.equals(r.s("token"))) throw new Erro(401, "Token de administrador inválido.");
        long ate = System.currentTimeMillis() + 24L * 3600 * 1000;
        return obj("cliente", "app", "sistema", "aprendere", "secret", StubServer.segredo(d.tokenAdmin, ate),
                "secretValidoAte", StubServer.validoAte(ate));
    }

    private Object login(Req r) {
        int tipoLogin = r.i("tipoLogin");
        String login = tipoLogin == 1 ? digitos(r.s("login")) : r.s("login");
        for (Usuario u : d.usuarios) {
            if (u.tipoUsuario != r.i("tipoUsuario") || u.tipoLogin != tipoLogin || !u.login.equalsIgnoreCase(String.valueOf(login))) continue;
            if (!u.senha.equals(r.s("senha"))) break;
            boolean fraca = u.senha.length() < 8 || !u.senha.matches(".*\\d.*") || !u.senha.matches(".*[A-Za-z].*");
            return ok(fraca ? "Sua senha é fraca. Recomendamos alterá-la." : "Login realizado com sucesso.",
                    obj("id", u.id, "loginId", u.loginId, "nome", u.nome, "primeiroNome", u.nome.split(" ")[0], "termoAceite", u.termoAceite,
                            "senhaFraca", fraca, "tipoParticipante", u.tipoParticipante, "tipoDocente", u.tipoDocente, "tipoUsuario", u.tipoUsuario,
                            "termo", d.termoUso, "orgao", d.orgao(u.orgaoId), "matriculas", u.matriculas));
        }
        throw new Erro("Login ou senha inválidos.");
    }

    private Object verificarCadastro(Req r) {
        String doc = digitos(r.s("cpf"));
        if (doc.length() != 11 && doc.length() != 14) throw new Erro("CPF/CNPJ inválido.");
        boolean existe = d.usuarios.stream().anyMatch(u -> u.tipoLogin == 1 && u.login.equals(doc));
        return obj("sucesso", true, "descricao", existe ? "Informe a sua senha." : "CPF/CNPJ não cadastrado como docente.",
                "entidade", obj("estaNoSeguranca", false, "estaNoAprendere", existe, "projetos", List.of(), "estaNoSegurancaProjeto", false, "senhaFraca", false));
    }

    // ---- users and profiles

    private Usuario usuario(int id) {
        Usuario u = d.usuario(id);
        if (u == null) throw new Erro(404, "Usuário não encontrado.");
        return u;
    }

    private Usuario usuarioPorLogin(int loginId) {
        for (Usuario u : d.usuarios) if (u.loginId == loginId) return u;
        throw new Erro(404, "Usuário não encontrado.");
    }

    private Usuario participante(int id) {
        Usuario u = usuario(id);
        if (u.tipoUsuario != 1) throw new Erro(404, "Participante não encontrado.");
        return u;
    }

    private Usuario porCpf(String cpf) {
        for (Usuario u : d.usuarios)
            if (u.perfilParticipante != null && digitos(texto(u.perfilParticipante, "cpf")).equals(digitos(cpf))) return u;
        throw new Erro(404, "Participante não encontrado.");
    }

    private String fotoUrl(Usuario u, Req r) {
        return u.foto == null ? null : "http://" + r.host + "/foto/" + u.id;
    }

    private Object usuarioJson(Usuario u, Req r) {
        List<Object> deficiencias = new ArrayList<>();
        for (int k = 0; k < u.deficiencias.size(); k++) deficiencias.add(obj("id", k + 1, "participanteId", u.id, "deficienciaId", u.deficiencias.get(k)));
        return obj("id", u.id, "nome", u.nome, "tipoUsuario", u.tipoUsuario, "tipoDocente", u.tipoDocente, "tipoParticipante", u.tipoParticipante,
                "orgaoId", u.orgaoId, "orgao", d.orgao(u.orgaoId), "matriculas", u.matriculas, "perfilParticipante", u.perfilParticipante,
                "perfilDocente", u.perfilDocente, "endereco", u.endereco, "participanteDeficiencias", deficiencias, "fotoPerfilUrl", fotoUrl(u, r));
    }

    /** Copies request fields into a profile; "a:b" stores request field a as profile field b. */
    private static void copiar(JsonObject de, JsonObject para, String... campos) {
        for (String c : campos) {
            String[] ab = c.split(":");
            JsonElement v = de.get(ab[0]);
            if (v != null) para.add(ab.length > 1 ? ab[1] : ab[0], v);
        }
    }

    private static String texto(JsonObject o, String k) {
        JsonElement v = o == null ? null : o.get(k);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private Object salvar(Req r, String... campos) {
        copiar(r.p, participante(r.i("participanteId")).perfilParticipante, campos);
        return ok("Dados salvos com sucesso.", null);
    }

    private Object salvarPessoais(Req r) {
        Usuario u = participante(r.i("id"));
        if (r.s("nome") == null || r.s("nome").isBlank()) throw new Erro("Informe o nome.");
        copiar(r.p, u.perfilParticipante, "nome", "email", "telefone", "dataNascimento", "sexo", "cpf", "etnia", "regionalId", "deficiente:possuiDeficiencia", "cadeirante:cadeiraDeRodas");
        u.nome = r.s("nome");
        u.deficiencias = new ArrayList<>();
        if (r.b("deficiente") && r.e("deficiencias") != null) for (JsonElement e : r.p.getAsJsonArray("deficiencias")) u.deficiencias.add(e.getAsInt());
        return ok("Dados pessoais salvos com sucesso.", null);
    }

    private Object salvarEndereco(Req r) {
        Usuario u = participante(r.i("participanteId"));
        if (digitos(r.s("cep")).length() != 8) throw new Erro("CEP inválido.");
        if (u.endereco == null) u.endereco = new JsonObject();
        copiar(r.p, u.endereco, "logradouro", "bairro", "cep", "cidade", "complemento", "numero", "regional");
        return ok("Endereço salvo com sucesso.", null);
    }

    private Object salvarFoto(Req r) {
        Usuario u = porCpf(r.s("cpf"));
        try {
            Base64.getMimeDecoder().decode(r.s("imagem"));
        } catch (RuntimeException e) {
            throw new Erro("Imagem inválida.");
        }
        u.foto = r.s("imagem").replaceAll("\\s", "");
        return ok("Foto salva com sucesso.", null);
    }

    private Object salvarDocente(Req r, String documento, String... campos) {
        for (Usuario u : d.usuarios) {
            if (u.tipoUsuario != 2 || !u.login.equals(digitos(r.s(documento)))) continue;
            if (u.perfilDocente == null) u.perfilDocente = new JsonObject();
            copiar(r.p, u.perfilDocente, campos);
            u.nome = texto(u.perfilDocente, "nome");
            return ok("Dados salvos com sucesso.", null);
        }
        throw new Erro(404, "Docente não encontrado.");
    }

    /** Profile groups a course requires that the participant has not filled in yet. */
    private List<Object> faltando(Usuario u, Curso c) {
        List<Object> grupos = new ArrayList<>();
        JsonObject p = u.perfilParticipante;
        for (int g : c.dadosObrigatorios) {
            boolean falta = switch (g) {
                case 1 -> texto(p, "nome").isEmpty() || texto(p, "cpf").isEmpty() || texto(p, "dataNascimento").isEmpty() || texto(p, "email").isEmpty();
                case 2 -> texto(p, "habilitacaoNumero").isEmpty();
                case 3 -> texto(p, "escolaridade").isEmpty() || texto(p, "escolaridade").equals("0");
                case 4 -> texto(p, "rg").isEmpty();
                default -> texto(u.endereco, "cep").isEmpty();
            };
            if (falta) grupos.add(obj("id", g, "nome", GRUPOS[g]));
        }
        return grupos;
    }

    // ---- courses

    private Curso curso(int acaoId) {
        Curso c = d.curso(acaoId);
        if (c == null) throw new Erro(404, "Curso não encontrado.");
        return c;
    }

    private boolean aberto(Curso c) {
        return d.hoje() >= c.inscricaoInicioDia && d.hoje() <= c.inscricaoFimDia;
    }

    private static int primeiro(Turma t) { return t.grades.stream().mapToInt(g -> g.dia).min().orElse(0); }

    private static int ultimo(Turma t) { return t.grades.stream().mapToInt(g -> g.dia).max().orElse(0); }

    private boolean docenteDe(Curso c, int docenteId) {
        return c.turmas.stream().anyMatch(t -> t.docenteId == docenteId);
    }

    private String nome(int usuarioId) {
        Usuario u = d.usuario(usuarioId);
        return u == null ? null : u.nome;
    }

    /** A course as the app reads it; docenteId keeps only that teacher's classes. */
    private Object cursoJson(Curso c, Usuario leitor, Integer docenteId) {
        Dados.Orgao o = d.orgao(c.orgaoId);
        List<Object> turmas = new ArrayList<>();
        int livresCurso = 0, ini = Integer.MAX_VALUE, fim = Integer.MIN_VALUE;
        for (Turma t : c.turmas) {
            if (docenteId != null && t.docenteId != docenteId) continue;
            int livres = Math.max(0, t.vagas - d.ocupadas(t));
            livresCurso += livres;
            ini = Math.min(ini, primeiro(t));
            fim = Math.max(fim, ultimo(t));
            turmas.add(obj("turmaId", t.turmaId, "flagExibirPortal", true, "periodoInscricao", d.data(c.inscricaoInicioDia) + " a " + d.data(c.inscricaoFimDia),
                    "dataInicio", d.data(primeiro(t)), "inscricaoEncerrada", !aberto(c), "permiteListaEspera", t.permiteListaEspera,
                    "vagas", String.valueOf(livres), "locais", t.locais, "turnos", t.turnos, "docentes", nome(t.docenteId),
                    "observacao", t.observacao == null ? "" : t.observacao, "vagasEsgotadas", livres == 0,
                    // the teacher's view lists the sessions; the roll opens for today's and past ones
                    "grades", docenteId == null ? null : t.grades.stream().map(g -> obj("data", d.data(g.dia), "gradeId", g.gradeId, "periodo", g.periodo,
                            "presencaManual", g.dia <= d.hoje() ? 1 : 0, "descricaoPresencaManual", g.dia <= d.hoje() ? "Registrar presença" : "Aula futura")).toList()));
        }
        List<Object> tags = new ArrayList<>();
        for (JsonObject tema : d.temasInteresse) if (c.temas.contains(tema.get("id").getAsInt())) tags.add(tema);
        return obj("acaoId", c.acaoId, "cursoDescricao", c.cursoDescricao, "orgaoSigla", o.sigla, "orgao", o, "vagasDisponiveis", livresCurso,
                "flagAcaoPublicada", true, "inscricaoInicio", d.data(c.inscricaoInicioDia), "inscricaoFim", d.data(c.inscricaoFimDia),
                "status", aberto(c) ? "Inscrições abertas" : "Inscrições encerradas",
                "temaInteresse", leitor != null && leitor.temas.stream().anyMatch(c.temas::contains), "tipoInscricao", c.tipoInscricao,
                "preInscricao", c.chefia == 2, "cargaHoraria", c.cargaHoraria, "periodo", turmas.isEmpty() ? null : d.data(ini) + " a " + d.data(fim),
                "modalidade", c.modalidade, "objetivo", c.objetivo, "publicoAlvo", c.publicoAlvo, "ementa", c.ementa, "modulos", c.modulos,
                "tagsInteresse", tags, "turmas", turmas, "numeroTurmas", turmas.size());
    }

    private static String simples(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }

    /** Courses open for enrolment, filtered by text, one page of each tab (all bodies, the user's body). */
    private Object cursos(Req r) {
        Usuario u = usuario(r.i("ParticipanteId"));
        String busca = r.s("Descricao");
        List<Curso> achados = d.cursos.stream().filter(this::aberto)
                .filter(c -> busca == null || simples(c.cursoDescricao).contains(simples(busca))).toList();
        int n = r.i("Quantidade") > 0 ? r.i("Quantidade") : Integer.MAX_VALUE, pular = Math.max(0, r.i("Pagina") - 1) * n;
        return ok(null, obj("id", u.id,
                "geral", achados.stream().skip(pular).limit(n).map(c -> cursoJson(c, u, null)).toList(),
                "orgao", achados.stream().filter(c -> c.orgaoId == u.orgaoId).skip(pular).limit(n).map(c -> cursoJson(c, u, null)).toList()));
    }

    private Object cursoDocente(Req r) {
        Curso c = curso(r.id("acaoId"));
        if (!docenteDe(c, r.id("docenteId"))) throw new Erro(404, "Curso não encontrado entre as suas turmas.");
        return ok(null, cursoJson(c, null, r.id("docenteId")));
    }

    private Object grades(Req r) {
        Turma t = d.turma(r.id("turmaId"));
        if (t == null) throw new Erro(404, "Turma não encontrada.");
        return obj("sucesso", true, "turmaId", t.turmaId, "entidade", t.grades.stream().map(g -> obj("data", d.data(g.dia),
                "permitePresenca", g.dia == d.hoje(), "presencaManual", 0, "gradeId", g.gradeId, "periodo", g.periodo,
                "horarioInicio", g.horarioInicio, "horarioFim", g.horarioFim, "local", g.local == null ? t.locais : g.local)).toList());
    }

    // ---- enrolment

    private Object iniciarInscricao(Req r) {
        Usuario u = participante(r.i("participanteId"));
        Turma t = validarInscricao(u, r.i("turmaId"));
        Curso c = d.cursoDaTurma(t.turmaId);
        List<Object> faltam = faltando(u, c);
        boolean espera = d.ocupadas(t) >= t.vagas;
        return ok(null, obj("listaEntidades", c.chefia == 2 ? d.entidades : null, "listaGrupoDadosCadastrais", faltam.isEmpty() ? null : faltam,
                "instituicoes", c.encaminhamento ? d.instituicoes : null, "dadosChefiaSemPreInscricao", c.chefia == 1,
                "dadosChefiaComPreInscricao", c.chefia == 2, "encaminhamento", c.encaminhamento, "matricula", r.i("matricula"),
                "solicitarTermoDeAceite", c.termoDeAceite != null, "dadosCadastrais", !faltam.isEmpty(), "descricaoTermoDeAceite", c.termoDeAceite,
                "entrarListaEspera", espera, "turmaId", t.turmaId,
                "descricaoConfirmar", espera ? "A turma " + t.turmaId + " está sem vagas. Deseja entrar na lista de espera de " + c.cursoDescricao + "?"
                        : "Confirma a inscrição na turma " + t.turmaId + " de " + c.cursoDescricao + "?"));
    }

    private Turma validarInscricao(Usuario u, int turmaId) {
        Turma t = d.turma(turmaId);
        if (t == null) throw new Erro(404, "Turma não encontrada.");
        Curso c = d.cursoDaTurma(turmaId);
        if (!aberto(c)) throw new Erro("As inscrições para este curso estão encerradas.");
        for (Turma outra : c.turmas)
            if (d.inscricao(u.id, outra.turmaId) != null) throw new Erro("Você já está inscrito neste curso.");
        if (d.ocupadas(t) >= t.vagas && !t.permiteListaEspera) throw new Erro("Não há vagas disponíveis nesta turma.");
        return t;
    }

    private Object confirmarInscricao(Req r) {
        Usuario u = participante(r.i("participanteId"));
        Turma t = validarInscricao(u, r.i("turmaId"));
        Curso c = d.cursoDaTurma(t.turmaId);
        if (!faltando(u, c).isEmpty()) throw new Erro("Complete os seus dados cadastrais antes da inscrição.");
        if (c.termoDeAceite != null && !r.b("termoDeAceite")) throw new Erro("É necessário aceitar o termo.");
        if (c.chefia == 2 && d.chefias.stream().noneMatch(h -> h.get("id").getAsInt() == r.i("chefiaId"))) throw new Erro("Informe a chefia imediata.");
        if (c.chefia == 1 && (r.s("nomeChefia") == null || r.s("nomeChefia").isBlank() || r.s("emailChefia") == null || !r.s("emailChefia").contains("@")))
            throw new Erro("Informe o nome e o e-mail da chefia imediata.");
        if (c.encaminhamento && r.b("encaminhamento") && (r.i("instituicaoId") == 0 || d.instituicoes.stream().noneMatch(h -> h.get("id").getAsInt() == r.i("instituicaoId"))))
            throw new Erro("Selecione a instituição.");
        Inscricao i = new Inscricao();
        i.id = d.inscricoes.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        i.participanteId = u.id;
        i.turmaId = t.turmaId;
        i.situacao = d.ocupadas(t) < t.vagas ? 1 : 2;
        i.dia = d.hoje();
        i.chefiaId = r.i("chefiaId");
        i.nomeChefia = r.s("nomeChefia");
        i.emailChefia = r.s("emailChefia");
        i.instituicaoId = r.i("instituicaoId");
        d.inscricoes.add(i);
        return ok(i.situacao == 1 ? "Inscrição realizada com sucesso." : "Você entrou na lista de espera da turma.", null);
    }

    private Object cancelarInscricao(Req r) {
        Inscricao i = d.inscricao(r.i("inscricaoId"));
        if (i == null || i.situacao != 1) throw new Erro(404, "Inscrição não encontrada.");
        Turma t = d.turma(i.turmaId);
        if (d.hoje() >= primeiro(t)) throw new Erro("Não é possível cancelar: a turma já começou.");
        d.inscricoes.remove(i);
        for (Inscricao espera : d.inscricoes)
            if (espera.turmaId == t.turmaId && espera.situacao == 2) { espera.situacao = 1; break; }
        return ok("Inscrição cancelada.", null);
    }

    private Object sairListaEspera(Req r) {
        Inscricao i = d.inscricao(r.id("codigoInscricao"));
        if (i == null || i.situacao != 2) throw new Erro(404, "Inscrição não está na lista de espera.");
        d.inscricoes.remove(i);
        return ok("Você saiu da lista de espera.", null);
    }

    private Object chefia(Req r) {
        for (JsonObject h : d.chefias)
            if (h.get("matricula").getAsInt() == r.i("matricula") && h.get("entidade").getAsString().equals(r.s("entidade")))
                return ok(null, obj("matricula", h.get("matricula"), "id", h.get("id"), "nome", h.get("nome"), "email", h.get("email")));
        throw new Erro(404, "Chefia não encontrada.");
    }

    // ---- agenda, attendance, history, certificate

    private List<Aula> aulas(Usuario u) {
        List<Aula> aulas = new ArrayList<>();
        for (Curso c : d.cursos)
            for (Turma t : c.turmas) {
                Inscricao i = d.inscricao(u.id, t.turmaId);
                if (u.tipoUsuario == 2 ? t.docenteId == u.id : i != null && i.situacao == 1)
                    for (Grade g : t.grades) aulas.add(new Aula(c, t, g, u.tipoUsuario == 2 ? null : i));
            }
        aulas.sort(Comparator.comparingInt((Aula a) -> a.g.dia).thenComparing(a -> a.g.horarioInicio));
        return aulas;
    }

    /** The participant's own code for one class, which the teacher scans. */
    private static String codigo(Inscricao i, Grade g) {
        return UUID.nameUUIDFromBytes(("inscricao " + i.id + " grade " + g.gradeId).getBytes()).toString();
    }

    private int frequencia(Inscricao i, Turma t) {
        long presentes = t.grades.stream().filter(g -> Boolean.TRUE.equals(i.presencas.get(g.gradeId))).count();
        return t.grades.isEmpty() ? 0 : (int) (100 * presentes / t.grades.size());
    }

    /** One class in the fields shared by the agenda event, the home card and the agenda detail. */
    private Map<String, Object> aula(Aula a) {
        boolean pode = a.g.dia == d.hoje() && !a.t.ead;
        return obj("gradeId", a.g.gradeId, "turma", a.t.turmaId, "descricaoCurso", a.c.cursoDescricao, "ead", a.t.ead,
                "dataAula", d.data(a.g.dia), "horarioInicio", a.g.horarioInicio, "horarioTermino", a.g.horarioFim,
                "horario", a.g.horarioInicio.substring(0, 5) + " às " + a.g.horarioFim.substring(0, 5), "periodo", a.g.periodo,
                "local", a.g.local == null ? a.t.locais : a.g.local, "espaco", a.t.espaco, "endereco", a.t.endereco,
                "inscricaoId", a.i == null ? null : a.i.id, "flagCancelarInscricao", a.i != null && d.hoje() < primeiro(a.t),
                "frequencia", a.i == null ? null : frequencia(a.i, a.t), "permitePresenca", pode, "permitePresencaQrcode", pode,
                "permitePresencaGeo", pode && a.i != null && a.t.latitude != null, "qrcode", !pode ? null : a.i == null ? a.g.qrcode : codigo(a.i, a.g));
    }

    private Object inicio(Req r) {
        Usuario u = usuario(r.id("id"));
        List<Aula> aulas = aulas(u);
        Aula hoje = aulas.stream().filter(a -> a.g.dia == d.hoje()).findFirst().orElse(null);
        Aula proxima = aulas.stream().filter(a -> a.g.dia > d.hoje()).findFirst().orElse(null);
        String ultimo = null;
        for (Inscricao i : d.inscricoes) if (i.participanteId == u.id && status(i) == 3) ultimo = d.cursoDaTurma(i.turmaId).cursoDescricao;
        Curso recente = d.cursos.stream().filter(this::aberto).max(Comparator.comparingInt(c -> c.inscricaoInicioDia)).orElse(null);
        long turmas = d.cursos.stream().flatMap(c -> c.turmas.stream()).filter(t -> t.docenteId == u.id && d.hoje() <= ultimo(t)).count();
        AcaoCultural acao = d.acoesCulturais.stream().filter(a -> (a.orgaoId == 0 || a.orgaoId == u.orgaoId) && a.diaFim >= d.hoje()).findFirst().orElse(null);
        return ok(null, obj("nome", u.nome, "semAgenda", hoje == null && proxima == null, "proximaAgenda", proxima == null ? null : aula(proxima),
                "agenda", hoje != null ? aula(hoje) : proxima != null ? aula(proxima) : obj("permitePresenca", false),
                "comunicadoPendente", d.comunicados.stream().anyMatch(c -> para(c, u.tipoUsuario) && !c.visualizado),
                "ultimoCursoRealizado", ultimo, "cursoRecente", recente == null ? null : recente.cursoDescricao,
                "minhasTurmas", u.tipoUsuario == 2 ? turmas + " turma(s) em andamento" : null, "fotoPerfilUrl", fotoUrl(u, r),
                "proximaAcaoCultural", acao == null ? null : acaoJson(acao, u.id)));
    }

    private Object agendaDetalhes(Req r) {
        Usuario u = usuario(r.id("id"));
        Aula a = aulas(u).stream().filter(x -> x.g.gradeId == r.i("gradeId")).findFirst().orElseThrow(() -> new Erro(404, "Aula não encontrada na sua agenda."));
        Map<String, Object> m = aula(a);
        List<Object> frequencias = new ArrayList<>(), participantes = new ArrayList<>();
        if (a.i != null)
            for (Grade g : a.t.grades)
                frequencias.add(obj("horaInicio", g.horarioInicio, "horaFim", g.horarioFim, "data", d.data(g.dia), "presenca", presenca(a.i, g)));
        else
            for (Inscricao i : d.inscricoes)
                if (i.turmaId == a.t.turmaId && i.situacao == 1) participantes.add(obj("nome", nome(i.participanteId), "presenca", presenca(i, a.g)));
        m.putAll(obj("acaoId", a.c.acaoId, "turmaId", a.t.turmaId, "modalidade", a.c.modalidade, "frequencias", frequencias,
                "frequenciasParticipantes", participantes, "objetivo", a.c.objetivo, "publicoAlvo", a.c.publicoAlvo, "ementa", a.c.ementa,
                "materia", a.c.cursoDescricao, "dataCalendarioInicio", d.dia(a.g.dia) + "T" + a.g.horarioInicio,
                "dataCalendarioFim", d.dia(a.g.dia) + "T" + a.g.horarioFim, "cargaHoraria", String.valueOf(a.c.cargaHoraria),
                "docentesAula", nome(a.t.docenteId)));
        return ok(null, m);
    }

    /** Recorded attendance; a past class with nothing recorded counts as absence, a future one as open. */
    private Boolean presenca(Inscricao i, Grade g) {
        Boolean p = i.presencas.get(g.gradeId);
        return p != null ? p : g.dia < d.hoje() ? Boolean.FALSE : null;
    }

    /** Participant: by the class QR code (guid), or by grade and position within reach of the class. */
    private Object presencaParticipante(Req r) {
        Usuario u = participante(r.i("participanteId"));
        for (Aula a : aulas(u)) {
            boolean porCodigo = r.s("guid") != null && r.s("guid").equals(a.g.qrcode);
            if (!porCodigo && (r.s("guid") != null || a.g.gradeId != r.i("gradeId"))) continue;
            if (a.g.dia != d.hoje()) throw new Erro("A presença só pode ser registrada no dia da aula.");
            if (!porCodigo) {
                if (a.t.latitude == null) throw new Erro("Esta turma não aceita presença por localização.");
                if (distancia(a.t.latitude, a.t.longitude, Double.parseDouble(r.s("latitude")), Double.parseDouble(r.s("longitude"))) > d.raioPresencaMetros)
                    throw new Erro("Você não está no local da aula.");
            }
            a.i.presencas.put(a.g.gradeId, true);
            return ok("Presença registrada com sucesso.", null);
        }
        throw new Erro(r.s("guid") != null ? "QR Code inválido para as suas turmas." : "Aula não encontrada na sua agenda.");
    }

    private static double distancia(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Teacher scans a participant's code of today's class in one of the teacher's classes. */
    private Object presencaDocente(Req r) {
        for (Aula a : aulas(usuario(r.i("docenteId"))))
            for (Inscricao i : d.inscricoes)
                if (i.turmaId == a.t.turmaId && i.situacao == 1 && codigo(i, a.g).equals(r.s("guid"))) {
                    if (a.g.dia != d.hoje()) throw new Erro("A presença só pode ser registrada no dia da aula.");
                    i.presencas.put(a.g.gradeId, true);
                    return ok("Presença de " + nome(i.participanteId) + " registrada.", null);
                }
        throw new Erro("QR Code inválido para as suas turmas.");
    }

    private Object frequenciaTurma(Req r) {
        Turma t = d.turmaDaGrade(r.id("gradeId"));
        if (t == null || t.docenteId != r.id("docenteId")) throw new Erro(404, "Aula não encontrada entre as suas turmas.");
        Grade g = t.grades.stream().filter(x -> x.gradeId == r.id("gradeId")).findFirst().get();
        List<Object> lista = new ArrayList<>();
        for (Inscricao i : d.inscricoes)
            if (i.turmaId == t.turmaId && i.situacao == 1)
                lista.add(obj("participanteId", i.participanteId, "inscricaoId", i.id, "nome", nome(i.participanteId), "presenca", i.presencas.get(g.gradeId),
                        "enviado", i.presencas.containsKey(g.gradeId), "observacao", i.observacoes.get(g.gradeId)));
        return ok(null, obj("turmaId", t.turmaId, "periodo", g.periodo, "data", d.data(g.dia), "horarioInicio", g.horarioInicio,
                "horarioFim", g.horarioFim, "permitePresenca", g.dia <= d.hoje(), "frequencias", lista));
    }

    private Object alterarPresenca(Req r) {
        for (JsonElement e : r.p.getAsJsonArray("frequencias")) {
            JsonObject f = e.getAsJsonObject();
            int gradeId = f.get("gradeId").getAsInt();
            Inscricao i = d.inscricao(f.get("inscricaoId").getAsInt());
            Turma t = d.turmaDaGrade(gradeId);
            if (i == null || t == null || i.turmaId != t.turmaId) throw new Erro(404, "Inscrição não encontrada nesta aula.");
            if (t.grades.stream().anyMatch(g -> g.gradeId == gradeId && g.dia > d.hoje())) throw new Erro("Não é possível registrar presença de aula futura.");
            if (f.has("presente") && !f.get("presente").isJsonNull()) i.presencas.put(gradeId, f.get("presente").getAsBoolean());
            if (f.has("observacao") && !f.get("observacao").isJsonNull()) i.observacoes.put(gradeId, f.get("observacao").getAsString());
        }
        return ok("Frequência salva com sucesso.", null);
    }

    /** 2 lista de espera, 1 inscrito (not started), 0 em andamento, 3 concluído (75% attendance), 4 não concluído. */
    private int status(Inscricao i) {
        Turma t = d.turma(i.turmaId);
        if (i.situacao == 2) return 2;
        if (d.hoje() < primeiro(t)) return 1;
        if (d.hoje() <= ultimo(t)) return 0;
        return frequencia(i, t) >= 75 ? 3 : 4;
    }

    private Object historico(Req r) {
        Usuario u = usuario(r.id("id"));
        Map<Integer, List<Object>> anos = new TreeMap<>(Comparator.reverseOrder());
        for (Curso c : d.cursos)
            for (Turma t : c.turmas) {
                Inscricao i = d.inscricao(u.id, t.turmaId);
                if (u.tipoUsuario == 2 ? t.docenteId != u.id : i == null) continue;
                int st = i != null ? status(i) : d.hoje() < primeiro(t) ? 1 : d.hoje() <= ultimo(t) ? 0 : 3;
                int ano = d.dia(ultimo(t)).getYear();
                anos.computeIfAbsent(ano, k -> new ArrayList<>()).add(obj("nome", c.cursoDescricao, "descricao", "Turma " + t.turmaId, "ano", ano,
                        "id", i != null ? i.id : t.turmaId, "flagCancelarInscricao", i != null && st == 1, "flagEmitirCertificado", st == 3,
                        "scaps", false, "acaoId", c.acaoId, "dataFimTurma", d.data(ultimo(t)), "status", st));
            }
        List<Object> lista = new ArrayList<>();
        anos.forEach((ano, cursos) -> lista.add(obj("ano", String.valueOf(ano), "cursos", cursos)));
        return ok(null, lista);
    }

    private Object certificado(Req r) {
        Usuario u = usuario(r.i("Id"));
        Curso c = curso(r.i("AcaoId"));
        for (Turma t : c.turmas) {
            Inscricao i = d.inscricao(u.id, t.turmaId);
            String feito = u.tipoUsuario == 2 ? (t.docenteId == u.id && d.hoje() > ultimo(t) ? "ministrou" : null)
                    : (i != null && status(i) == 3 ? "concluiu" : null);
            if (feito == null) continue;
            byte[] pdf = Pdf.pagina(List.of("CERTIFICADO", d.orgao(c.orgaoId).descricao, "",
                    "Certificamos que " + u.nome + " " + feito + " o curso", c.cursoDescricao + ", turma " + t.turmaId + ",",
                    "realizado de " + d.data(primeiro(t)) + " a " + d.data(ultimo(t)) + ", com carga horária de " + c.cargaHoraria + " horas"
                            + (i != null ? " e frequência de " + frequencia(i, t) + "%." : "."),
                    "", "Emitido em " + d.data(d.hoje()) + "."));
            return ok(null, Base64.getEncoder().encodeToString(pdf));
        }
        throw new Erro("Certificado disponível apenas para cursos concluídos.");
    }

    // ---- notices, cultural actions, interest themes

    private static boolean para(Dados.Comunicado c, int tipoUsuario) { return c.tipoUsuario == 0 || c.tipoUsuario == tipoUsuario; }

    private Object comunicadoJson(Dados.Comunicado c) {
        return obj("id", c.id, "data", d.data(c.dia), "titulo", c.titulo, "descricao", c.descricao, "visualizado", c.visualizado);
    }

    private Object comunicados(Req r) {
        return ok(null, d.comunicados.stream().filter(c -> para(c, r.i("tipoUsuario")) && c.dia <= d.hoje())
                .sorted(Comparator.comparingInt((Dados.Comunicado c) -> c.dia).reversed()).map(this::comunicadoJson).toList());
    }

    private Object comunicado(Req r) {
        for (Dados.Comunicado c : d.comunicados)
            if (c.id == r.id("comunicadoId")) { c.visualizado = true; return ok(null, comunicadoJson(c)); }
        throw new Erro(404, "Comunicado não encontrado.");
    }

    private AcaoCultural acao(int id) {
        for (AcaoCultural a : d.acoesCulturais) if (a.id == id) return a;
        throw new Erro(404, "Ação cultural não encontrada.");
    }

    /** Draws whose date has come are made the first time the action is read. */
    private Map<String, Object> acaoJson(AcaoCultural a, int participanteId) {
        List<Object> sorteios = new ArrayList<>(), contemplados = new ArrayList<>();
        String premiado = null;
        for (Sorteio s : a.sorteios) {
            if (s.premiado == null && s.dia <= d.hoje() && !s.inscritos.isEmpty())
                s.premiado = new ArrayList<>(s.inscritos.keySet()).get(new Random().nextInt(s.inscritos.size()));
            sorteios.add(obj("id", s.id, "flagInscrito", s.inscritos.containsKey(participanteId), "dataSorteio", d.data(s.dia),
                    "sorteioRealizado", s.dia <= d.hoje() ? "S" : "N", "descricao", s.descricao));
            if (s.premiado != null) {
                contemplados.add(obj("participanteId", s.premiado, "dataInscricao", d.data(s.inscritos.get(s.premiado)), "participanteNome", nome(s.premiado)));
                if (s.premiado == participanteId) premiado = "Você foi contemplado: " + s.descricao;
            }
        }
        return obj("id", a.id, "dataInicio", d.data(a.diaInicio), "dataFim", d.data(a.diaFim), "titulo", a.titulo, "descricao", a.descricao,
                "endereco", a.endereco, "sorteios", sorteios, "participantePremiado", premiado, "contemplados", contemplados);
    }

    private Object acoesCulturais(Req r) {
        int n = r.i("quantidade") > 0 ? r.i("quantidade") : Integer.MAX_VALUE;
        return ok(null, d.acoesCulturais.stream().filter(a -> (a.orgaoId == 0 || a.orgaoId == r.i("orgaoId")) && a.diaFim >= d.hoje())
                .limit(n).map(a -> acaoJson(a, r.i("participanteId"))).toList());
    }

    private Object inscricaoSorteios(Req r) {
        if (r.e("inscricoes") == null || r.p.getAsJsonArray("inscricoes").isEmpty()) throw new Erro("Selecione ao menos um sorteio.");
        for (JsonElement e : r.p.getAsJsonArray("inscricoes")) {
            int id = e.getAsJsonObject().get("sorteioId").getAsInt(), pid = e.getAsJsonObject().get("participanteId").getAsInt();
            participante(pid);
            Sorteio s = d.acoesCulturais.stream().flatMap(a -> a.sorteios.stream()).filter(x -> x.id == id).findFirst().orElseThrow(() -> new Erro(404, "Sorteio não encontrado."));
            if (s.inscritos.containsKey(pid)) continue; // o aplicativo reenvia os sorteios em que já está inscrito
            if (s.dia <= d.hoje()) throw new Erro("O sorteio " + s.descricao + " já foi realizado.");
            s.inscritos.put(pid, d.hoje());
        }
        return ok("Inscrição nos sorteios realizada com sucesso.", null);
    }

    private Object temas(Req r) {
        Usuario u = participante(r.i("participanteId"));
        return ok(null, d.temasInteresse.stream().map(t -> obj("id", t.get("id"), "descricao", t.get("descricao"),
                "selecionado", u.temas.contains(t.get("id").getAsInt()))).toList());
    }

    private Object gravarTemas(Req r) {
        Usuario u = participante(r.i("participanteId"));
        for (String lista : new String[]{"listaTemasInteresseRemover", "listaTemasInteresse"})
            if (r.e(lista) != null) for (JsonElement e : r.p.getAsJsonArray(lista)) {
                u.temas.remove(Integer.valueOf(e.getAsInt()));
                if (lista.equals("listaTemasInteresse")) u.temas.add(e.getAsInt());
            }
        return ok("Temas de interesse salvos.", null);
    }
}

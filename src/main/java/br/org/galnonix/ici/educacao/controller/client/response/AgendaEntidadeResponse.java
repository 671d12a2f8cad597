/*
 * Carries a list of library BaseEventCalendar items; unlike most replies here, it does not extend
 * RespostaBase.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

import com.github.welsalix.agendacalendarview.models.BaseEventCalendar;

import java.util.List;

public class AgendaEntidadeResponse {
    public List<BaseEventCalendar> entidade;
}

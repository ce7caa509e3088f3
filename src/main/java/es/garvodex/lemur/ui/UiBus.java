/*
 * Process-wide event bus: any code publishes a typed event with an optional parameter, and every
 * current subscriber to getUiEvents receives it.
 */
package es.garvodex.lemur.ui;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class UiBus {

  /**
   * A PublishSubject keeps no history, so subscribers see only events published after they
   * subscribe.
   */
  private static PublishSubject<Event> eventsSubject = PublishSubject.create();

  public static Observable<Event> getUiEvents() {
    return eventsSubject;
  }

  public static void publish(Event event) {
    eventsSubject.onNext(event);
  }

  public static class Event {
    public final EventType type;
    public final Object parameter;

    public Event(EventType type, Object parameter) {
      this.type = type;
      this.parameter = parameter;
    }
  }

  public enum EventType {
    SHOW_PROGRESS_REQUEST,
    SHOW_BANDOS_OF,
    CHANGE_HOME_TITLE_REQUEST,
    HIDE_PROGRESS_REQUEST,
    NEXT_EVENT_CLICKED,
    CONSULTA_INSERTADA
  }
}

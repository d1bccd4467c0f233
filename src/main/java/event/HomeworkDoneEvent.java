package event;

/**
 * Posted once a homework answer is handed in, so the lists showing it reload.
 */
public class HomeworkDoneEvent {
}

package model;

/**
 * What a playing session describes itself with (app.session.Session).
 */
public class SessionInfo {
}

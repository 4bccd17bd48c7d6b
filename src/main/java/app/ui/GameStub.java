/*
 * Empty final class with no members, constructors or behaviour.
 */
package app.ui;

public final class GameStub {
}

/*
 * Holds one player's name and score, starting empty and zero.
 */
package app.ui;

public final class PlayerScore
{
    public int score;
    public String name;
    
    public PlayerScore() {
        this.score = 0;
        this.name = "";
    }
}

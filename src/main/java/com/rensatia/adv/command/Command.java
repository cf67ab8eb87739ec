package com.rensatia.adv.command;

/**
 * One action, prepared in advance and carried out by execute().
 */
public interface Command {

    void execute();
}

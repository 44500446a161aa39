package com.elsarix.extension.gameservices.services;

/**
 * The service settings handed to IGameService.initialiseService.
 */
public class Service
{
}

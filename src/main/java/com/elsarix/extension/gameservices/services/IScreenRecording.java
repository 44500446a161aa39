/*
 * Declares no members; IGameService.recording returns this type.
 */
package com.elsarix.extension.gameservices.services;

public interface IScreenRecording
{
}

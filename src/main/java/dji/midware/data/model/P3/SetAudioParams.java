/*
 * Sends the camera an audio-settings command whose two-byte payload packs an enable flag, two
 * data-rate flags, a type and a source. Any field still at -1 when start runs is filled first.
 * start issues a DataCameraGetAudio query: its success callback copies the camera's current values
 * into the unset fields, and its failure callback sets them to 0. Either callback then calls
 * sendAudioParams, so the set command always follows the query and carries the callback given to
 * start.
 */
package dji.midware.data.model.P3;

import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;
import dji.midware.data.protocol.packet.CommandPacket;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.config.P3.CmdIdCamera;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DataBase;

public class SetAudioParams extends DataBase implements Sendable {
    /**
     * -1 marks a field as not yet chosen, and start replaces each -1 before sending. Once filled,
     * a field keeps its value, so calling start again on the same object reuses it instead of
     * asking the camera again.
     */
    byte enable = -1;
    byte secondDataRate = -1;
    byte firstDataRate = -1;
    int type = -1;
    int src = -1;
    /**
     * Stored by start so that sendAudioParams, which runs later from a query callback, can hand it
     * on.
     */
    DataCallback callback;
    DataCameraGetAudio audioQuery;

    /**
     * Called only from the query callbacks, after every -1 field has been replaced.
     */
    private void sendAudioParams() {
        final CommandPacket cp = new CommandPacket();
        cp.senderType = DeviceType.APP.value();
        cp.receiverType = DeviceType.CAMERA.value();
        cp.cmdType = DataConfig.CMDTYPE.REQUEST.value();
        cp.needAck = DataConfig.NEEDACK.YES.value();
        cp.encryptType = DataConfig.EncryptType.NO.value();
        cp.cmdSet = CmdSet.CAMERA.value();
        cp.cmdId = CmdIdCamera.CmdIdType.SetAudioParma.value();
        cp.data = getSendData();
        start(cp, this.callback);
    }

    public SetAudioParams setEnable(boolean isEnable) {
        if (isEnable) {
            enable = 0x01;
        } else {
            enable = 0x00;
        }
        return this;
    }

    @Override
    protected void doPack() {
        this._sendData = new byte[2];
        // Example: enable 1, secondDataRate 1 and firstDataRate 0 give 0x80 | 0x02 | 0x00 = 0x82.
        this._sendData[0] = (byte) (enable << 7 | secondDataRate << 1 | firstDataRate << 0);
        // Example: type 1 and src 2 give (1 << 2) | 2 = 0x06.
        this._sendData[1] = (byte) (type << 2 | src);
    }

    @Override
    public void start(DataCallback callback) {
        this.callback = callback;
        audioQuery = new DataCameraGetAudio();
        // A receiver id is passed on only when it is set (not -1), so the query goes to the same
        // target as the set command.
        if (receiverID != -1) {
            audioQuery.setReceiverId(receiverID);
        }
        // Fill every value that was not set explicitly from the camera's current audio settings
        audioQuery.start(new DataCallback() {
            @Override
            public void onSuccess(Object model) {
                if (enable == -1) {
                    if (audioQuery.isEnable()) {
                        enable = 1;
                    } else {
                        enable = 0;
                    }
                }
                if (secondDataRate == -1) {
                    if (audioQuery.toSecondDataRate()) {
                        secondDataRate = 1;
                    } else {
                        secondDataRate = 0;
                    }
                }
                if (firstDataRate == -1) {
                    if (audioQuery.toFirstDataRate()) {
                        firstDataRate = 1;
                    } else {
                        firstDataRate = 0;
                    }
                }
                if (type == -1) {
                    type = audioQuery.getType();
                }
                if (src == -1) {
                    src = audioQuery.getSrc();
                }
                sendAudioParams();
            }

            @Override
            public void onFailure(Ccode ccode) {
                // The query failed, so unset fields fall back to 0 and the command is still sent.
                if (enable == -1) {
                    enable = 0;
                }
                if (secondDataRate == -1) {
                    secondDataRate = 0;
                }
                if (firstDataRate == -1) {
                    firstDataRate = 0;
                }
                if (type == -1) {
                    type = 0;
                }
                if (src == -1) {
                    src = 0;
                }
                sendAudioParams();
            }
        });
    }
}

/*
 * Builds the simulator flight-command packet that the app sends to the flight controller. It holds
 * a mode byte, a control-flag byte, speed and thrust bytes, pitch, roll and yaw as 8-byte doubles,
 * four flag bytes and a trailing 4-byte zero field. Callers take the shared instance, chain the
 * setters and call start, which sends an unacknowledged request. Every setter changes the
 * singleton in place, so values set for one send carry into the next until changed. Flag bytes are
 * edited one bit at a time: OR sets a bit, and AND with the mask's complement clears it.
 */
package dji.midware.data.model.P3;

import dji.midware.interfaces.DataCallback;
import dji.midware.interfaces.Sendable;
import dji.midware.data.protocol.packet.CommandPacket;
import dji.midware.data.config.P3.CmdIdSimulator;
import dji.midware.data.config.P3.CmdSet;
import dji.midware.data.config.P3.DataConfig;
import dji.midware.data.config.P3.DeviceType;
import dji.midware.data.manager.P3.DataBase;
import dji.midware.util.ByteUtil;

public class DataSimulatorFlightCommand extends DataBase implements Sendable{
	
	/**
	 * The single shared instance, created on the first getInstance call.
	 */
	private static DataSimulatorFlightCommand instance = null;
	/**
	 * These are held as ints, but doPack narrows each one to a single byte and keeps only its low
	 * 8 bits.
	 */
	private int mode;
	private int controlFlags;
	private int speed;
	private int thrust;
	private double pitch;
	private double roll;
	private double yaw;
	private int flagsB;
	private int flagsC;
	private int flagsD;
	private int flagsE;
	
	/**
	 * Masks for bits 7 down to 0 of one byte, shared by the flagsB to flagsE setters.
	 */
	private int bit7 = 0x80;
	private int bit6 = 0x40;
	private int bit5 = 0x20;
	private int bit4 = 0x10;
	private int bit3 = 0x8;
	private int bit2 = 0x4;
	private int bit1 = 0x2;
	private int bit0 = 0x1;
	
	/**
	 * Converts degrees to radians: 180 gives PI and 90 gives about 1.5708.
	 */
	private double toRadians(double angle){
		return Math.PI*angle/180.0;
	}
	
	@SuppressWarnings("unused")
	private double toDegrees(double angle){
		return 180.0*angle/Math.PI;
	}
	
	/**
	 * Synchronized lazy creation of the one shared instance; later calls return the same object.
	 */
	public synchronized static DataSimulatorFlightCommand getInstance() {
    	if(instance == null) {
    		instance = new DataSimulatorFlightCommand();
    	}
    	return instance;
    }
	
	public int getStatus(){
		// Reads a 1-byte integer at offset 0 through the inherited get helper, not from the mode
		// field set in this class.
		return get(0, 1, Integer.class);
	}

	public DataSimulatorFlightCommand setModeZero(){
		mode = 0x0;
		return this;
	}

	public DataSimulatorFlightCommand setModeTwo(){
		mode = 0x2;
		return this;
	}	
	
	//control byte
	private int control_mask0 = 1;
	private int control_mask1 = 2;
	private int control_mask2 = 4;
	
	/**
	 * Sets or clears bit 0 (mask 1) of the control byte. setControlBit1 and setControlBit2 do the
	 * same with masks 2 and 4. Bits 3-7 of controlFlags have no setter and stay 0.
	 */
	public DataSimulatorFlightCommand setControlBit0(boolean isSet){
		if(isSet){
			// Example: controlFlags 0b100 becomes 0b101 when bit 0 is set. Clearing computes ~1 &
			// 0b101 = 0b100 and leaves the other bits untouched.
			controlFlags = control_mask0|controlFlags;
		}else{
			controlFlags = (~control_mask0)&controlFlags;
		}
    	return this;
    }
	
	public DataSimulatorFlightCommand setControlBit1(boolean isSet){
		if(isSet){
			controlFlags = control_mask1|controlFlags;
		}else{
			controlFlags = (~control_mask1)&controlFlags;
		}
    	return this;
    }
	
	public DataSimulatorFlightCommand setControlBit2(boolean isSet){
		if(isSet){
			controlFlags = control_mask2|controlFlags;
		}else{
			controlFlags = (~control_mask2)&controlFlags;
		}
    	return this;
    }
	
	//speed byte
	public DataSimulatorFlightCommand setSpeed(int speed){
		// Speed is packed as one byte, so 300 would be sent as 300 & 0xFF = 44. Thrust is narrowed
		// the same way.
		this.speed = speed;
		return this;
	}
	
	//thrust byte
	public DataSimulatorFlightCommand setThrust(int thrust){
		this.thrust = thrust;
		return this;
	}
	
	//pitch
	public DataSimulatorFlightCommand setPitch(double pitch){
		// Input is in degrees and is stored in radians, so 45 becomes about 0.7854. Roll is
		// converted the same way.
		this.pitch = toRadians(pitch);
		return this;
	}
	
	//roll
	public DataSimulatorFlightCommand setRoll(double roll){
		this.roll = toRadians(roll);
		return this;
	}

	//yaw
	public DataSimulatorFlightCommand setYaw(double yaw){
		// Yaw is stored exactly as given, with no degree-to-radian conversion, unlike pitch and
		// roll.
		this.yaw = 1.0 * yaw;
		return this;
	}

	//flags B
	public DataSimulatorFlightCommand setFlagsBBit7(boolean isSet){
		if(isSet){
			// Each flagsB, flagsC and flagsD bit setter follows this pattern. For example, flagsB
			// 0x00 with bit7 set becomes 0x80, and clearing bit7 again gives 0x00.
			flagsB = bit7|flagsB;
		}else{
			flagsB = (~bit7)&flagsB;
		}
    	return this;
    }
	
	public DataSimulatorFlightCommand setFlagsBBit6(boolean isSet){
		if(isSet){
			flagsB = bit6|flagsB;
		}else{
			flagsB = (~bit6)&flagsB;
		}
    	return this;
    }
	
	public DataSimulatorFlightCommand setFlagsBBit5(boolean isSet){
		if(isSet){
			flagsB = bit5|flagsB;
		}else{
			flagsB = (~bit5)&flagsB;
		}
    	return this;
    }
	
	public DataSimulatorFlightCommand setFlagsBBit4(boolean isSet){
		if(isSet){
			flagsB = bit4|flagsB;
		}else{
			flagsB = (~bit4)&flagsB;
		}
    	return this;
    }
	
	public DataSimulatorFlightCommand setFlagsBBit3(boolean isSet){
		if(isSet){
			flagsB = bit3|flagsB;
		}else{
			flagsB = (~bit3)&flagsB;
		}
    	return this;
    }
	
	public DataSimulatorFlightCommand setFlagsBBit2(boolean isSet){
		if(isSet){
			flagsB = bit2|flagsB;
		}else{
			flagsB = (~bit2)&flagsB;
		}
    	return this;
    }
	
	public DataSimulatorFlightCommand setFlagsBBit1(boolean isSet){
		if(isSet){
			flagsB = bit1|flagsB;
		}else{
			flagsB = (~bit1)&flagsB;
		}
    	return this;
    }
	
	public DataSimulatorFlightCommand setFlagsBBit0(boolean isSet){
		if(isSet){
			flagsB = bit0|flagsB;
		}else{
			flagsB = (~bit0)&flagsB;
		}
    	return this;
    }

	//flags C
	public DataSimulatorFlightCommand setFlagsCBit7(boolean isSet){
		if(isSet){
			flagsC = bit7|flagsC;
		}else{
			flagsC = (~bit7)&flagsC;
		}
    	return this;
    }
	
	public DataSimulatorFlightCommand setFlagsCBit6(boolean isSet){
		if(isSet){
			flagsC = bit6|flagsC;
		}else{
			flagsC = (~bit6)&flagsC;
		}
    	return this;
    }
	
	public DataSimulatorFlightCommand setFlagsCBit5(boolean isSet){
		if(isSet){
			flagsC = bit5|flagsC;
		}else{
			flagsC = (~bit5)&flagsC;
		}
    	return this;
    }
	
	public DataSimulatorFlightCommand setFlagsCBit4(boolean isSet){
		if(isSet){
			flagsC = bit4|flagsC;
		}else{
			flagsC = (~bit4)&flagsC;
		}
    	return this;
    }
	
	public DataSimulatorFlightCommand setFlagsCBit3(boolean isSet){
		if(isSet){
			flagsC = bit3|flagsC;
		}else{
			flagsC = (~bit3)&flagsC;
		}
    	return this;
    }
	
	public DataSimulatorFlightCommand setFlagsCBit2(boolean isSet){
		if(isSet){
			flagsC = bit2|flagsC;
		}else{
			flagsC = (~bit2)&flagsC;
		}
    	return this;
    }
	
	public DataSimulatorFlightCommand setFlagsCBit1(boolean isSet){
		if(isSet){
			flagsC = bit1|flagsC;
		}else{
			flagsC = (~bit1)&flagsC;
		}
    	return this;
    }
	
	public DataSimulatorFlightCommand setFlagsCBit0(boolean isSet){
		if(isSet){
			flagsC = bit0|flagsC;
		}else{
			flagsC = (~bit0)&flagsC;
		}
    	return this;
    }
	
	//flags D
	public DataSimulatorFlightCommand setFlagsDBit7(boolean isSet){
		if(isSet){
			flagsD = bit7|flagsD;
		}else{
			flagsD = (~bit7)&flagsD;
		}
    	return this;
    }
	
	public DataSimulatorFlightCommand setFlagsDBit6(boolean isSet){
		if(isSet){
			flagsD = bit6|flagsD;
		}else{
			flagsD = (~bit6)&flagsD;
		}
    	return this;
    }
	
	public DataSimulatorFlightCommand setFlagsDBit5(boolean isSet){
		if(isSet){
			flagsD = bit5|flagsD;
		}else{
			flagsD = (~bit5)&flagsD;
		}
    	return this;
    }
	
	public DataSimulatorFlightCommand setFlagsDBit4(boolean isSet){
		if(isSet){
			flagsD = bit4|flagsD;
		}else{
			flagsD = (~bit4)&flagsD;
		}
    	return this;
    }
	
	public DataSimulatorFlightCommand setFlagsDBit3(boolean isSet){
		if(isSet){
			flagsD = bit3|flagsD;
		}else{
			flagsD = (~bit3)&flagsD;
		}
    	return this;
    }
	
	public DataSimulatorFlightCommand setFlagsDBit2(boolean isSet){
		if(isSet){
			flagsD = bit2|flagsD;
		}else{
			flagsD = (~bit2)&flagsD;
		}
    	return this;
    }
	
	public DataSimulatorFlightCommand setFlagsDBit1(boolean isSet){
		if(isSet){
			flagsD = bit1|flagsD;
		}else{
			flagsD = (~bit1)&flagsD;
		}
    	return this;
    }
	
	public DataSimulatorFlightCommand setFlagsDBit0(boolean isSet){
		if(isSet){
			flagsD = bit0|flagsD;
		}else{
			flagsD = (~bit0)&flagsD;
		}
    	return this;
    }

	//flags E
	public DataSimulatorFlightCommand setFlagsEBit7(boolean isSet){
		// flagsE has setters only for bits 7 to 3, so bits 2 to 0 stay 0.
		if(isSet){
			flagsE = bit7|flagsE;
		}else{
			flagsE = (~bit7)&flagsE;
		}
    	return this;
    }
	
	public DataSimulatorFlightCommand setFlagsEBit6(boolean isSet){
		if(isSet){
			flagsE = bit6|flagsE;
		}else{
			flagsE = (~bit6)&flagsE;
		}
    	return this;
    }
	
	public DataSimulatorFlightCommand setFlagsEBit5(boolean isSet){
		if(isSet){
			flagsE = bit5|flagsE;
		}else{
			flagsE = (~bit5)&flagsE;
		}
    	return this;
    }
	
	public DataSimulatorFlightCommand setFlagsEBit4(boolean isSet){
		if(isSet){
			flagsE = bit4|flagsE;
		}else{
			flagsE = (~bit4)&flagsE;
		}
    	return this;
    }
	
	public DataSimulatorFlightCommand setFlagsEBit3(boolean isSet){
		if(isSet){
			flagsE = bit3|flagsE;
		}else{
			flagsE = (~bit3)&flagsE;
		}
    	return this;
    }
	
	@Override
	protected void doPack() {
		
		// 36 bytes in all: 4 single-byte fields, three 8-byte doubles at 4, 12 and 20, four flag
		// bytes at 28-31, and 4 bytes at 32-35.
		_sendData = new byte[36];
		_sendData[0] = (byte)mode;
		_sendData[1] = (byte)controlFlags;
		_sendData[2] = (byte)speed;
		_sendData[3] = (byte)thrust;
		System.arraycopy(ByteUtil.toBytes(pitch), 0, _sendData, 4, 8);
		System.arraycopy(ByteUtil.toBytes(roll), 0, _sendData, 12, 8);
		System.arraycopy(ByteUtil.toBytes(yaw), 0, _sendData, 20, 8);
		_sendData[28] = (byte)flagsB;
		_sendData[29] = (byte)flagsC;
		_sendData[30] = (byte)flagsD;
		_sendData[31] = (byte)flagsE;
		// Fills bytes 32-35 from ByteUtil.toBytes given the int literal 0, so this final field is
		// always zero.
		System.arraycopy(ByteUtil.toBytes(0), 0, _sendData, 32, 4);
	}

	@Override
	public void start(DataCallback callback) {
		// This is an unacknowledged request to the flight controller. No receiver id, timeout or
		// retry count is set here.
		CommandPacket cmd = new CommandPacket();;
		cmd.senderType = DeviceType.APP.value();
		cmd.receiverType = DeviceType.FLYC.value();
		cmd.cmdType = DataConfig.CMDTYPE.REQUEST.value();
		cmd.needAck = DataConfig.NEEDACK.NO.value();
		cmd.encryptType = DataConfig.EncryptType.NO.value();
		cmd.cmdSet = CmdSet.SIMULATOR.value();
		cmd.cmdId = CmdIdSimulator.CmdIdType.SimulateFlightCommend.value();
		start(cmd, callback);
	}

}

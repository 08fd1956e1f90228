/*
 * Switch driven by toggling output 2. openDevice and closeDevice send the toggle only when mIsOpen
 * differs from the target, then block the calling thread for 300 ms. applyInputs sets mIsOpen from
 * the first input.
 */
package com.xiaomi.smarthome.miio.device;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;

public class SwitchDevice extends MiioInputDevice
{

	public SwitchDevice(int type, String extinfo, RouterApi.ClientDevice device)
	{
		super(type, extinfo, device);
		// A single input, number 2, the same number sendToggleCommand toggles.
		this.inputs = new int[] {2};
	}

	public void openDevice()
	{
		if (this.mIsOpen == false)
		{
			sendToggleCommand();

			try
			{
				Thread.sleep(300);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void closeDevice()
	{
		if (this.mIsOpen)
		{
			this.sendToggleCommand();

			try
			{
				Thread.sleep(300);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void applyInputs(int[] inputs)
	{
		// Any positive value counts as open.
		this.mIsOpen = (inputs[0] > 0);
	}

	public void sendToggleCommand()
	{
		this.toggleOutput(2, new SwitchDevice$1(this));
	}
}

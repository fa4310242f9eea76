/*
 * Handle returned by Instance.reference that releases its share exactly once: destroy calls
 * dereference and marks the handle spent, after which instance() and a second destroy throw.
 */
package com.rentanex.drivedroid.core;

public class Reference<T extends Destroyable> implements Destroyable
{
	private Instance<T> _instance;
	private boolean destroyed;

	public Reference(Instance<T> instance)
	{
		_instance = instance;
		destroyed = false;
	}

	public T instance()
	{
		if (destroyed)
		{
			throw new RuntimeException("Reference is destroyed");
		}

		return _instance.instance();
	}

	@Override
	public void destroy()
	{
		if (destroyed)
		{
			throw new RuntimeException("Reference was destroyed!");
		}

		_instance.dereference();
		destroyed = true;
	}
}

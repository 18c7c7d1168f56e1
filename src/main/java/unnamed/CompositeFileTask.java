/*
 * Treats a list of update steps as one step. The constructor copies the list, so the caller's
 * later edits don't reach it. Type and run codes are folded over the children in list order, and
 * commit and rollback go to every child in order.
 */
package unnamed;

import com.kavsdk.shared.SdkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class CompositeFileTask extends UpdateStep
{
	private final List<UpdateStep> children;

	public CompositeFileTask(File targetFile, List<UpdateStep> children)
	{
		super(targetFile, SdkUtils.a());
		this.children = new ArrayList<>(children.size());
		for(UpdateStep e : children)
			this.children.add(e);
	}

	@Override
	int getType()
	{
		// 7 outranks 1; any other code is returned at once
		int result = 1;
		int type;
		for(UpdateStep e : children)
		{
			// Example: children typed 1, 7, 1 give 7; children typed 7, 3, 7 give 3, and the last
			// child is never asked.
			type = e.getType();
			if(type == 7 || type == 1)
			{
				if(type == 7)
					result = 7;
			}
			else
			{
				result = type;
				break;
			}
		}
		return result;
	}

	@Override
	int runUpdate()
	{
		// 0 outranks 1; any other code is returned at once
		int result = 1;
		int code;
		for(UpdateStep e : children)
		{
			// A code other than 0 or 1 ends the loop, so later children are never run; codes 1, 0,
			// 4 return 4.
			code = e.runUpdate(); 
			if(code == 0 || code == 1)
			{
				if(code == 0)
					result = 0;
			}
			else
			{
				result = code;
				break;
			}
		}
		return result;
	}

	@Override
	void commitFiles()
	{
		for(UpdateStep e : children)
			e.commitFiles();
	}

	@Override
	void rollbackFiles()
	{
		for(UpdateStep e : children)
			e.rollbackFiles();
	}
}

/*
 * Accepts any file name ending in ".ts", matched case-sensitively, whatever the directory.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class TsFileFilter
        implements FilenameFilter
{
    public final boolean accept(File dir, String name)
    {
        return name.endsWith(".ts");
    }
}

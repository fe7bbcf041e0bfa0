package ralbetor;

import java.util.concurrent.ThreadFactory;

/**
 * Factory for GLThreads. Names each thread after its id.
 *
 */
final class GLThreadFactory implements ThreadFactory
{
    final GLRenderer renderer;
    
    GLThreadFactory(GLRenderer renderer)
    {
        this.renderer = renderer;
    }
    
    @Override
    public final Thread newThread(Runnable r)
    {
        Thread t = new Thread(r);
        // The thread id makes each name unique. The stored renderer is not used here.
        t.setName("Rentatix-GLThread " + t.getId());
        return t;
    }
}

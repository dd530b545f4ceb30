// The container's setup script: the registry that the framework's App() and Page() fill.
if (typeof window == 'undefined') {
    window = globalThis;
}
window.__gzlApp = window.__gzlApp || null;
window.__gzlPages = window.__gzlPages || {};
